/*
 * Runs a background loop that, about every 30 ms, asks the attached BattleView whether a new
 * question is due and, if one is, generates it. Control runs from run through refreshLogic and
 * checkSetQuestionState into setQuestions, which picks a generator by UserData.fight_ques_type.
 * The arithmetic generators set a question whose content is the result and queue three options,
 * one of them right, on waitToAddOptions. The word generators draw an unused item tracked in
 * alreadyWords and link or swap an option to it. Nothing happens until wakeBattleLogic attaches a
 * view, and after sleepBattleLogic the run loop drops it.
 */
package com.quavora.surfaceview;

import com.quavora.util.UserData;
import com.quavora.vo.CityBomb;
import com.quavora.vo.Option;
import com.quavora.vo.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/** 
 * 战斗逻辑线程：按当前题型为BattleView生成题目和选项
 */
public class BattleLogic extends Thread implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Loop condition for run; once it is cleared, the thread leaves its loop after the current
	 * pass. It is volatile so that a write from another thread is seen.
	 */
	public volatile boolean flag = true;
	/**
	 * Starts true, so a freshly started thread idles until wakeBattleLogic supplies a view.
	 */
	public boolean isSleeping = true;
	public boolean isPause = false;
	
	/**
	 * Set only by wakeBattleLogic and cleared by run while sleeping; refreshLogic does nothing
	 * while it is null.
	 */
	private BattleView BV=null;
	
	public BattleLogic(){
		setName("jxt-BattleLogic...");
	}
	
	/** 
	 * 线程主方法
	 */
	public void run() {
		// Each pass idles, polls or runs one logic step. Any exception is printed and the loop
		// goes on, so one failed step does not end the thread.
		while(flag)
		{
			try {
				if(UserData.isEditable)
				{
					if(isSleeping || isPause)
					{
						// Being asleep drops the BattleView reference, so the next wake must
						// supply a fresh view. Being paused keeps it. The flag is read again under
						// the lock that wakeBattleLogic holds, so a view set by a wake is kept.
						synchronized (this) {
							if(isSleeping)
							{
								this.BV=null;
							}
						}
						Thread.sleep(30);
						continue;
					}			
					// Frame pacing: a step that takes 12 ms is followed by an 18 ms sleep, so
					// steps start about every 30 ms. A step of 30 ms or more is followed at once
					// by the next.
					long startTime = System.currentTimeMillis();
					refreshLogic();		
					long endTime = System.currentTimeMillis();
					if ((endTime - startTime) < 30) {
						Thread.sleep(30 - (endTime - startTime));
					}
				}else
				{
					// While UserData.isEditable is false, the thread only checks again every two
					// seconds.
					Thread.sleep(2000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/**
	 * 唤醒线程
	 */
	public synchronized void wakeBattleLogic(BattleView BV) // 唤醒线程
	{
		// Attaches the view and clears the sleep flag, so the next pass of run starts calling
		// refreshLogic; isPause ends false whatever it was before.
		isPause=true;
		isSleeping=false;
		this.BV=BV;
		isPause=false;
	}

	/**
	 * 休眠线程
	 */
	public void sleepBattleLogic() // 休眠线程
	{
		// Only sets flags; run drops the view on its next idle pass, not here.
		isSleeping=true;
		isPause=false;
	}
		
	/**
	 *  各种逻辑的刷新
	 */
	public void refreshLogic() {
		// Generation runs only with a view attached, logic allowed to continue and neither pause
		// flag set.
		if(BV!=null && BV.isLogicContinue && !BV.isQuestionLogicPause && !BV.isOptionLogicPause)
		{
			
			 if(checkSetQuestionState())
			 {
				 // Setting these flags before generating blocks further questions on later passes
				 // while they stay set, so one trigger makes one question.
				 BV.isQuestionLogicPause=true;
				 BV.isOptionLogicPause=true;
				 BV.isLogicContinue=false;
		
				 setQuestions();
			 }
		}
	}
	
	/**
	 * 判断是否需要刷新新的题型
	 */
	public boolean checkSetQuestionState()
	{
		// Scene 1 asks for a question only when no missile is out and the boat reports an attack.
		// Scene 2 asks only when city bombs shown plus queued number fewer than seven: 4+2=6
		// passes, 5+2=7 does not. Any other scene never asks.
		switch(BV.sceneModel)
		{ 
			case 1:
				if(BV.missile==null)
				{
					if(BV.boat.isAttack())
					{
						return true;
					}					
				}			
				break;
				
			case 2:
    			if((BV.cityBombs.size()+BV.waitToAddCityBombs.size())<7){	
    				if(BV.boat.isAttack()){
    					return true;
    				}
    			}
    			break;
			default:
				break;
		}
		return false;
	}
	
	/**
	 * 设置新的题目
	 */
	public void setQuestions() { //问题生成
		// Incremented first, so each question made here gets a new key "Q"+n, which the option
		// helpers reuse to tie their options to it.
		BV.keyNumber++;
		Question question = new Question();
		question.setQuestionKey("Q"+BV.keyNumber);
		question.setType(UserData.fight_ques_type);
		
		Random rand = new Random();
		int i=0, j=0;
		switch(UserData.fight_ques_type)
		{
			case 1:
				// For arithmetic types the question content is the numeric result and the options
				// carry the expressions: i=3 and j=4 give content "7" and a right option "3+4".
				i = rand.nextInt(10);
				j = rand.nextInt(10);
				int addResult=i+j;
				question.setContent(String.valueOf(addResult));
				BV.setQuestion(question);
				setAddOption("Q"+BV.keyNumber, i, j);
				break;			
			case 2:
				i = rand.nextInt(10);
				j = rand.nextInt(10);
				// Subtraction uses the absolute difference and passes the larger operand first, so
				// i=2 and j=7 give content "5" and right option "7-2", never a negative result.
				int minusResult=Math.abs(i-j);
				question.setContent(String.valueOf(minusResult));
				BV.setQuestion(question);
				setMinusOption("Q"+BV.keyNumber, Math.max(i, j), Math.min(i, j));
				break;
			case 3:				
				i = rand.nextInt(10);
				j = rand.nextInt(10);
				int multiplyResult=i*j;
				question.setContent(String.valueOf(multiplyResult));
				BV.setQuestion(question);
				setMultiplyOption("Q"+BV.keyNumber, i, j);
				break;
			case 4:
				int[] divide1={7, 4, 9, 8, 5, 6, 7, 8, 9};
				int[] divide2={7, 2, 3, 2, 1, 1, 1, 1, 1};
				// Only the first five pairs are drawn, and each divides evenly: index 2 gives 9/3,
				// content "3".
				i=rand.nextInt(5);
				int divideResult=divide1[i]/divide2[i];
				question.setContent(String.valueOf(divideResult));
				BV.setQuestion(question);
				setDivide1Option("Q"+BV.keyNumber, divide1, divide2, i);
				break;							
			case 5:
				// Types 5 to 12 draw from word pools named by the string passed; if the pool is
				// used up, no question is set for this trigger.
				setCHWordsORDigitORSign(question,"simple");
				break;			
			case 6:
				setCHWordsORDigitORSign(question,"elementary");
				break;			
			case 7:
				setCHWordsORDigitORSign(question,"middle");
				break;			
			case 8:
				setCHWordsORDigitORSign(question,"deluxe");
				break;			
			case 9:
				setCHWordsORDigitORSign(question,"digit");
				break;			
			case 10:
				setENWords(question, "lowercase");
				break;
			case 11:
				setENWords(question, "uppercase");
				break;
			case 12:
				setCHWordsORDigitORSign(question,"sign");
				break;
		}
		// Called for every type, including a type with no case, where no question reaches the
		// view.
		BV.boat.updateSettingTime();
	}
	
	/**
	 * 设置加法题的选项
	 * closer两个相近的数
	 */
	public void setAddOption(String questionNumber,int closer1,int closer2)
	{
		// rightNumber, in 1..3, decides where the right option sits among the three appended to
		// waitToAddOptions.
		int rightNumber = new Random().nextInt(3)+1;
		Option closerOption1=new Option();
		Option option1=new Option();
		Option rightOption=new Option();
		rightOption.setType(UserData.fight_ques_type);
		rightOption.setQuestionKey("Q"+BV.keyNumber);
		rightOption.setRight(true);
		rightOption.setContent(closer1+"+"+closer2);
		closerOption1.setType(UserData.fight_ques_type);
		closerOption1.setQuestionKey("Q"+BV.keyNumber);
		// Each wrong option changes one operand by one; at zero it uses a fixed operand instead.
		// i=3 and j=0 give right "3+0" with "3+8" and "2+0".
		if(closer2>0){
			closerOption1.setContent(closer1+"+"+(closer2-1));
		}else {
			closerOption1.setContent(closer1+"+8");
		}
		option1.setType(UserData.fight_ques_type);
		option1.setQuestionKey("Q"+BV.keyNumber);
		if(closer1>0){
			option1.setContent((closer1-1)+"+"+closer2);
		}else {
			option1.setContent("2+"+closer2);
		}
		if(rightNumber==1){
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
		}else if(rightNumber==2){
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(option1);
		}else {
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
			BV.waitToAddOptions.add(rightOption);
		}
	}
	
	/**
	 * 设置减法的三个选项，一个正确答案，另两个和两个数十分接近
	 */
	public void setMinusOption(String questionNumber,int closer1,int closer2)
	{
		Random random = new Random();
		int rightNumber = random.nextInt(3)+1;
		Option closerOption1=new Option();
		Option option1=new Option();
		Option rightOption=new Option();
		rightOption.setType(UserData.fight_ques_type);
		rightOption.setQuestionKey("Q"+BV.keyNumber);
		rightOption.setRight(true);
		rightOption.setContent(closer1+"-"+closer2);
		closerOption1.setType(UserData.fight_ques_type);
		closerOption1.setQuestionKey("Q"+BV.keyNumber);
		// Operands 7 and 2 yield "7-2", "7-1" and "6-2"; a zero operand is replaced by a random
		// 1..9.
		if(closer2>0){
			closerOption1.setContent(closer1+"-"+(closer2-1));
		}else {
			closerOption1.setContent("0"+"-"+(random.nextInt(9)+1));
		}
		option1.setType(UserData.fight_ques_type);
		option1.setQuestionKey("Q"+BV.keyNumber);
		if(closer1>0){
			option1.setContent((closer1-1)+"-"+closer2);
		}else {
			option1.setContent((random.nextInt(9)+1)+"-"+closer2);
		}
		if(rightNumber==1){
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
		}else if(rightNumber==2){
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(option1);
		}else {
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
			BV.waitToAddOptions.add(rightOption);
		}
	}

	/**
	 * 设置乘法的三个选项：一个正确答案,其他两个和两个数相近的整数
	 */
	public void setMultiplyOption(String questionNumber,int closer1,int closer2)
	{
		boolean isRepeat=false;
		// With a zero factor, both wrong options become random products of factors 1..9 instead of
		// neighbours of the operands.
		if (closer1 == 0 || closer2 == 0) {
			isRepeat = true;
		}
		Random random = new Random();
		int rightNumber = random.nextInt(3)+1;
		Option closerOption1=new Option();
		Option option1=new Option();
		Option rightOption=new Option();
		rightOption.setType(UserData.fight_ques_type);
		rightOption.setQuestionKey("Q"+BV.keyNumber);
		rightOption.setRight(true);
		rightOption.setContent(closer1+"x"+closer2);
		closerOption1.setType(UserData.fight_ques_type);
		closerOption1.setQuestionKey("Q"+BV.keyNumber);
		if(isRepeat)
			closerOption1.setContent((random.nextInt(9)+1) + "x" + (random.nextInt(9)+1));
		else if(closer2>0){
			// Factors 4 and 3 give "4x3", "4x2" and "3x3".
			closerOption1.setContent(closer1+"x"+(closer2-1));
		}else {
			closerOption1.setContent(closer1+"x"+8);
		}
		option1.setType(UserData.fight_ques_type);
		option1.setQuestionKey("Q"+BV.keyNumber);
		if (isRepeat)
			option1.setContent((random.nextInt(9)+1) + "x" + (random.nextInt(9)+1));
		else if (closer1 > 0) {
			option1.setContent((closer1 - 1) + "x" + closer2);
		} else {
			option1.setContent("2" + "x" + closer1);
		}
		if(rightNumber==1){
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
		}else if(rightNumber==2){
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(option1);
		}else {
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
			BV.waitToAddOptions.add(rightOption);
		}
	}
	
	/**
	 * 设置除法的三个选项：一个正确答案，另两个取自其他的除法算式
	 */
	public void setDivide1Option(String questionNumber,int[] divide1,int[] divide2,int position)
	{
		int rightNumber = new Random().nextInt(3)+1;
		Option closerOption1=new Option();
		Option option1=new Option();
		Option rightOption=new Option();
		rightOption.setType(UserData.fight_ques_type);
		rightOption.setQuestionKey("Q"+BV.keyNumber);
		rightOption.setRight(true);
		rightOption.setContent(divide1[position]+"/"+divide2[position]);
		closerOption1.setType(UserData.fight_ques_type);
		closerOption1.setQuestionKey("Q"+BV.keyNumber);
		// The wrong options are the first two table pairs other than the right one, in table
		// order. Position 0 gives right "7/7" with "4/2" and "9/3"; position 2 gives right "9/3"
		// with "7/7" and "4/2".
		int i=0,j=0;
		for(i=0;i<divide1.length;i++){
			if(i!=position){
				closerOption1.setContent(divide1[i]+"/"+divide2[i]);
				break;
			}
		}
		option1.setType(UserData.fight_ques_type);
		option1.setQuestionKey("Q"+BV.keyNumber);
		for(j=0;j<divide1.length;j++){
			// j also skips i, the index where the first loop stopped, so the two wrong options
			// differ.
			if(j!=position&&j!=i){
				option1.setContent(divide1[j]+"/"+divide2[j]);
				break;
			}
		}
		if(rightNumber==1){
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
		}else if(rightNumber==2){
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(rightOption);
			BV.waitToAddOptions.add(option1);
		}else {
			BV.waitToAddOptions.add(closerOption1);
			BV.waitToAddOptions.add(option1);
			BV.waitToAddOptions.add(rightOption);
		}
	}
	
	/**
	 * 设置城市的汉字、数字或符号内容
	 */
	public void setCHWordsORDigitORSign(Question question,String wordType)
	{
		// Collects the numbers 1..10 whose key wordType+k is not yet in alreadyWords, so each item
		// is asked at most once while that set keeps it.
		List<Integer> number = new ArrayList<Integer>();
		for(int i = 1; i <= 10; i++)
		{
			if(!BV.alreadyWords.contains(wordType+i))
			number.add(i);
		}
		if(number.size()>0)
		{
			Random rand = new Random();
			int i = rand.nextInt(number.size());
			int k = number.get(i);
			question.setContent(wordType + k);
			question.setType(UserData.fight_ques_type);
			BV.alreadyWords.add(wordType + k);
			BV.setQuestion(question);
			// Pairs item k with the existing option at index k-1 by giving it the new question
			// key, so BV.options must hold at least k entries in that order. No new option is
			// added.
			BV.options.get((k-1)).setQuestionKey(question.getQuestionKey());
		}
	}
	
	
	/**
	 * 设置英语单词题目
	 */
	public void setENWords(Question question,String wordType)
	{
		List<Integer> number = new ArrayList<Integer>();
		// Same draw over 26 items; "lowercase3", for example, becomes both the question content
		// and the content of a new option.
		for(int i = 1; i <= 26; i++)
		{
			if(!BV.alreadyWords.contains(wordType+i))
			number.add(i);
		}
		if(number.size()>0)
		{
			Random rand = new Random();
			int i = rand.nextInt(number.size());
			int k = number.get(i);
			question.setContent(wordType + k);
			question.setType(UserData.fight_ques_type);
			BV.alreadyWords.add(wordType + k);
			BV.setQuestion(question);
			Option option=new Option();
			option.setQuestionKey(question.getQuestionKey());
			option.setType(UserData.fight_ques_type);
			option.setContent(wordType + k);
			filterEnOption(option);
		}
	}
	
	/**
	 * 已有相同内容的选项则只更新题目编号，否则随机替换一个不是当前答案的选项
	 */
	public void filterEnOption(Option newOption) {
		// If an option with that content already exists in options or waitToAddOptions, it is only
		// re-keyed to the new question.
		Option opt = checkEnOptionIsInOptionList(newOption);
		if (opt == null) {
			Random rand = new Random();
			// Otherwise it overwrites the k-th option (k in 1..3) in BV.options whose content is
			// not the answer of any current or queued city bomb. With options [answer, B, C, D]
			// and k=2, C is replaced. If fewer than k such options exist, nothing is replaced.
			int k = rand.nextInt(3) + 1;
			int c = 0;
			for (int i = 0; i < BV.options.size(); i++) {
				Option option = BV.options.get(i);
				if (!checkEnOptionIsRightAnswer(option)) {
					c++;
					if (k == c) {
						option.setContent(newOption.getContent());
						option.setQuestionKey(newOption.getQuestionKey());
						break;
					}
				}
			}
		} else {
			opt.setQuestionKey(newOption.getQuestionKey());
		}
	}
	
	/**
	 * 判断选项内容是否是现有城市炸弹的题目答案
	 */
	public boolean checkEnOptionIsRightAnswer(Option option) {
		// Compares against the question content of bombs both on screen and waiting to be added,
		// so an option still needed by either is kept.
		Iterator<CityBomb> it = BV.cityBombs.values().iterator();
		while (it.hasNext()) {
			CityBomb bomb = it.next();
			if (bomb.question.getContent().equals(option.getContent()))
			{
				return true;
			}
		}
		Iterator<CityBomb> it2 = BV.waitToAddCityBombs.values().iterator();
		while (it2.hasNext()) {
			CityBomb bomb = it2.next();
			if (bomb.question.getContent().equals(option.getContent())) {
				return true;				
			}
		}
		
		return false;
	}
	
	/**
	 * 查找内容相同的已有选项，没有则返回null
	 */
	public Option checkEnOptionIsInOptionList(Option newoption) {
		// Returns the first option with equal content, searching shown options before queued ones.
		// The returned instance is the list entry itself, so changing it changes the list.
		Iterator<Option> it = BV.options.iterator();
		while (it.hasNext()) {
			Option o = it.next();
			if (o.getContent().equals(newoption.getContent()))
			{ 
				return o;
			}
		}
		Iterator<Option> it2 = BV.waitToAddOptions.iterator();
		while (it2.hasNext()) {
			Option o = it2.next();
			if (o.getContent().equals(newoption.getContent())) {
				return o;
			}
		}
		return null;
	}
}

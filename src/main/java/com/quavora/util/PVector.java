package com.quavora.util;

/**
 * 向量
 *
 */

public class PVector {  
    public float x;  
    public float y;  
    

    public PVector(double newX,double newY) {  
        this.x=(float)newX;  
        this.y=(float)newY;  
    }
    /**
     * 向量加法(将向量的 x、y 分量分别相加。)
     * @param v
     * @return
     */
    public PVector add(PVector v){
    	float x=v.x+this.x;
    	float y=v.y+this.y;
    	// add and sub return a new vector and leave both operands unchanged. The rotate methods
    	// change this vector in place.
    	return new PVector(x,y);
    	
    }
    /**
     * 向量减法(将向量的 x、y 分量分别相减。)
     * @param v
     * @return
     */
    public PVector sub(PVector v){
    	float x=this.x-v.x;
    	float y=this.y-v.y;
    	return new PVector(x,y);
    }
    /**
     * 创建一个矢量和复制矢量。原始不受影响
     * @return
     */
    public PVector newPVector(){
    	return new PVector(x,y);
    }
    /**
     * 顺时针旋转矢量
     * (方向: 顺时针为方向)
     * @param radian 弧度
     */
    public void rotateCW(double radian){
    	// With this formula, rotating (1,0) by PI/2 gives (0,-1).
    	double rx=x*Math.cos(radian)+y*Math.sin(radian);
    	double ry=y*Math.cos(radian)-x*Math.sin(radian);
    	this.x=(float)rx;
    	this.y=(float)ry;

    }
    /**
     * 旋转
     * 方向: 顺时针为正数
     * @param angle 旋转角度 正负
     */
    public void rotateAngle(int angle){
    	// An angle of 0 takes the counter-clockwise branch with 0, which leaves the vector
    	// unchanged.
    	if(angle>0){
    		rotateCWAngle(angle);
    	}else{
    		rotateCCWAngle(-angle);
    	}
    }
    
    /**
     * 顺时针旋转
     * (方向: 顺时针为方向)
     * @param angle 角度
     */
    public void rotateCWAngle(double angle){
    	double radian=transAngle(angle);
    	rotateCW(radian);
    }
    
    /**
     * 逆时针旋转矢量
     * @param radian 弧度
     */
    public void rotateCCW(double radian){
    	double rx=x*Math.cos(radian)-y*Math.sin(radian);
    	double ry=x*Math.sin(radian)+y*Math.cos(radian);
    	this.x=(float)rx;
    	this.y=(float)ry;
 
    }
    /**
     * 逆时针旋转 
     * @param angle 角度
     */
    public void rotateCCWAngle(double angle){
    	double radian=transAngle(angle);
    	rotateCCW(radian);
    }
    
    /**
     * 角度转弧度 (弧度=PI*角度/180)
     * @param angle
     * @return radian 
     */
    public static double transAngle(double angle){
    	// For example, 90 gives PI/2 and 180 gives PI.
    	double radian=Math.PI/180*angle;
    	return radian;
    }
    /**
     * 计算向量夹角
     * @param p2
     * @return
     */
    public double checkVectorAngle(PVector p2){
    	double n=this.x*p2.x+this.y*p2.y;
		double m=Math.sqrt(this.x*this.x+this.y*this.y)*Math.sqrt(p2.x*p2.x+p2.y*p2.y);
		// The result is between 0 and PI radians and carries no direction. A zero-length vector
		// gives 0/0, which is NaN.
		return Math.acos(n/m);
	}
    
    /**
     * 向量长度
     * @return
     */
    public float getLength(){
    	float dis=Calculate.getDistance(x, y).floatValue();
    	return dis;
    }

	/**
	 * 单位向量(其长度为 1 并且指向与原始矢量相同的方向。)
	 * @return PVector
	 */
	public PVector normalize(){
		float nx=0f;
		float ny=0f;
		float dis=this.getLength();
		// A zero vector divides by a tiny value instead of 0, so it yields (0,0) rather than NaN.
		dis=dis==0?0.00000000001f:dis;
		nx=this.x/dis;//向量X轴单位向量=X轴分量/向量模
		ny=this.y/dis;//同上
		return new PVector(nx,ny);
	}
	/**
	 * 设置向量
	 * @param x
	 * @param y
	 */
	public void setVector(float x,float y){
		this.x=x;
		this.y=y;
	}
}

/*
 * Sends one SOAP 1.1 request to a web-service endpoint and passes the reply text to
 * ActionXML.dealWithLogic, either on the calling thread or on a new thread. doTransport returns
 * the response object, or null after showing an exit dialog when the call fails or returns
 * nothing.
 */
package com.quavora.util;

import com.quavora.action.ActionXML;
import com.quavora.view.ConfirmDialogView;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Soap调用工具类
 *
 */
public class SoapUtil {
	public static Object doTransport(String endPort,String webMethod,Object[] params){
		Object response = null;
		
		SoapObject requestObj = new SoapObject("http://webservice.kidsgame.example/",webMethod);
		// Parameters are named positionally, arg0, arg1 and so on, in array order.
		for(int i=0;i<params.length;i++){
			requestObj.addProperty("arg" + i, params[i]);
		}
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.bodyOut = requestObj;
		// The base address comes from the "cleverkids.server" system property, with a built-in
		// fallback, and the endpoint is appended to it. The timeout is 10000 ms.
		HttpTransportSE transport = new HttpTransportSE(System.getProperty("cleverkids.server", "http://203.0.113.5/CleverKidsServer/") + endPort,10000);
		
		try {
			// A null SOAP action is passed. Any exception or empty response shows the same dialog
			// and leaves response null.
			transport.call(null, envelope);
			if(envelope.getResponse() != null){
				response = envelope.getResponse();
			}else{
				ConfirmDialogView.showMessage("服务器版本校验失败，请确保网络链接正常","exit",1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			ConfirmDialogView.showMessage("服务器版本校验失败，请确保网络链接正常","exit",1);
		}
		
		return response;
	}
	/**
	 * 无多线程
	 * @param message
	 */
	public static void sendMessageWithoutThread(String message){
		// Blocks until the call completes. A null reply skips ActionXML.
		Object obj = SoapUtil.doTransport("ManagerServicePort?WSDL", "response", new Object[]{message});
		if(obj != null){//收到服务器返回的信息
			ActionXML actionXml = new ActionXML();
			actionXml.dealWithLogic(obj.toString());
		}
		
	}
	/**
	 * 多线程处理数据
	 * @param message
	 */
	public static void sendMessageWithThread(String message){
		SoapUtil soap = new SoapUtil();
		soap.doSendMessageWithThread(message);
		
	}
	
	public void doSendMessageWithThread(String message){
		SoapUtilThread soapThread = new SoapUtilThread(message);
		// Starts a new thread for each message and never joins it, so dealWithLogic runs on that
		// thread.
		soapThread.start();
	}
	
	class SoapUtilThread extends Thread{
		private String message = null;
		public SoapUtilThread(String message){
			this.message = message;
		}
		
		public void run(){
			Object obj = SoapUtil.doTransport("ManagerServicePort?WSDL", "response", new Object[]{message});
			if(obj != null){//收到服务器返回的信息
				ActionXML actionXml = new ActionXML();
				actionXml.dealWithLogic(obj.toString());
			}
		}
		
	}
}

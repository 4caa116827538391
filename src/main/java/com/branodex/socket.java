/*
 * Wraps a native socket library behind one stored handle. init loads the native library and must
 * run before any native method is called; HK_connect creates a handle and connects it, the send
 * and receive wrappers pass that handle to the native calls, and HK_Socket_close releases it.
 */
package com.branodex;

import com.pelderio.smartvideophone05.utils.HK_LOG;

public class socket{
	public static void init(){
		System.loadLibrary("hdtk_socket");
	}
	
	/**
	 * Holds -1 while no handle is open; HK_Socket_close resets it to -1, so a repeated close does
	 * nothing.
	 */
	private int socket_num = -1;
	
	public native int Create();	

    public native int send(int num,byte[] buf,int size);
    	
    public native int recv(int num,byte[] buf,int size);
    
    public native void close(int num);
    
    public native int connect(int num,String ip,int port,int Overtime);  
    
    public int HK_SocketSend(byte[] buf,int size){
    	return send(socket_num,buf,size);
    }
    
    public int HK_Socket_Recv(byte[] buf,int size){
    	return recv(socket_num,buf,size);
    }
    
    public void HK_Socket_close(){
    	if(-1 != socket_num){
    		HK_LOG.getInstance().mLogInfo("HK_Socket_close", "socket num:" + socket_num);
    		close(socket_num);
    		socket_num = -1;
    	}
    }
    
    public int HK_connect(String ip,int port,int Overtime){
    	int _ret = -1;
    	socket_num = Create();
    	HK_LOG.getInstance().mLogInfo("HK_connect", "Socket num:" + socket_num + "--" + ip);
    	if(-1 != socket_num){
    		_ret = connect(socket_num, ip, port, Overtime);
    		HK_LOG.getInstance().mLogInfo("HK_connect", "ret:" + _ret);
    		// Non-negative connect results become 0 and negative ones -1, e.g. 5 gives 0; if
    		// Create returned -1, no connect is tried and -1 is returned.
    		if(0 <= _ret){
    			_ret = 0;
    		}
    		else{
    			_ret = -1;
    		}
    	}
    	
    	return _ret;
    }
}

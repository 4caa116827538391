package com.pelderio.smartvideophone05.pushmsg;

import android.os.Handler;
import android.os.Message;

import com.pelderio.smartvideophone05.utils.HK_LOG;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * Keeps a connection to a push server, reads framed messages and posts them to m_handler. It
 * reconnects until mSetRunFlag(false) or mStopPushMessageThread.
 */
public class HK_GetPushMessageThread extends Thread {

    private String ip = null;
    private String msg = null;
    private volatile boolean runflag=true;
    private Socket msgSocket = null;
    private int len=0;
    private DataInputStream dis = null;
    private DataOutputStream dos = null;
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    private Handler m_handler = null;
    private int seque=0;
    private int port;
    private final int sotimeout=6000;
    private String Tag = this.getClass().getSimpleName();
    private byte[] Head = new byte[9];
    private byte[] data = new byte[1024];

    public HK_GetPushMessageThread(String ipaddress, int port, String destMsg, Handler hand,int type) {
        this.msg = destMsg;
        this.ip = ipaddress;
        this.port = port;
        this.m_handler = hand;
        this.seque = type;
    }
    /**
     * Closes the socket, then waits up to 30 × 500 ms = 15 s as a reconnect back-off. The wait
     * ends early once runflag is cleared.
     */
    public void mFreeSocket()
    {
        if (msgSocket != null) {
            try {
                msgSocket.close();
            } catch (IOException e) {
                HK_LOG.getInstance().mLogInfo(Tag, e);
            }
            msgSocket = null;
        }
        msgSocket = null;
        int num = 0;
        while (runflag)
        {
            num++;
            if( num>30 )
                break;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                HK_LOG.getInstance().mLogInfo(Tag, e);
            }
        }
    }
    public String mGetUserData()
    {
        return  msg;
    }
    /**
     * Does nothing when no handler was given. arg1 carries what, arg2 carries type.
     */
    public  void mSendMsg(int what,int type,Object obj)
    {

        if( m_handler!=null )
        {
            Message msg = new Message();
            msg.arg1 = what;
            msg.arg2= type;
            msg.obj = obj;
            m_handler.sendMessage( msg );
        }

    }
    public void mSetRunFlag( boolean flag )
    {
        runflag = flag;
    }
    public void mSetUserData( String m )
    {
        this.msg = m;
    }
    /**
     * runflag is cleared first so every loop exits. Closing the socket makes a blocked read throw,
     * which ends the read loop.
     */
    public void mStopPushMessageThread()
    {
        mSetRunFlag( false );
        if (msgSocket != null)
        {
            try {
                msgSocket.close();
            } catch (IOException e) {
                HK_LOG.getInstance().mLogInfo(Tag, e);
            }
            msgSocket = null;
        }
        msgSocket = null;
    }

    public void run() {
        HK_LOG.getInstance().mLogInfo(Tag, "start" );
        int count=0;
        String m_msg = null;
        while( runflag )
        {

            msgSocket= HK_PushMessageUtil.getInstance().mConnetSocket( ip,port,18000,6000 );
            if (msgSocket == null) {
                mFreeSocket();
                continue;
            }

            try {
                dis = new DataInputStream(msgSocket.getInputStream());
                dos = new DataOutputStream(msgSocket.getOutputStream());
            } catch (IOException e) {
                HK_LOG.getInstance().mLogInfo(Tag, e);
                mFreeSocket();
                HK_LOG.getInstance().mLogInfo(Tag, "get i/o error" );
                continue;
            }

            // seque is overwritten by each received header, so a reconnect requests with the last
            // sequence seen rather than the constructor's type.
            byte[]head= HK_PushMessageUtil.getInstance().mGetBytePushMessage(seque,msg);
            HK_LOG.getInstance().mLogInfo( Tag, ip+"-"+port+"-send head seque-"+seque+"  msg-"+msg );
            try {
                dos.write( head );
                dos.flush();
            } catch (IOException e) {
                HK_LOG.getInstance().mLogInfo(Tag, e);
                mFreeSocket();
                HK_LOG.getInstance().mLogInfo(Tag, "send head error" );
                continue;
            }

            while (runflag)
            {
                int readsize=0;
                try {
                    HK_LOG.getInstance().mLogInfo(Tag, "recv head data" );
                    // The 9-byte header is read in full, however many reads it takes. An end of
                    // stream is treated as a lost connection.
                    dis.readFully( Head );
                    len = Head.length;
                    if( len!=9 )
                    {
                        mFreeSocket();
                        HK_LOG.getInstance().mLogInfo(Tag, "recv head error != 9" );
                        break;
                    }

                } catch (IOException e1) {
                    HK_LOG.getInstance().mLogInfo(Tag, e1);
                    HK_LOG.getInstance().mLogInfo(Tag, "recv head error" );
                    mFreeSocket();
                    break;
                }

                    seque = HK_PushMessageUtil.getInstance().mGetMessageSequ(Head);
                    len = HK_PushMessageUtil.getInstance().mGetMessageLen(Head);
                    byte sign = HK_PushMessageUtil.getInstance().mGetMessageSign(Head);
                    HK_LOG.getInstance().mLogInfo(Tag, "head - "+seque+" len- "+len+"  sign-"+sign );

                for( int i=0; i<9;i++ )
                {

                    HK_LOG.getInstance().mLogInfo(Tag, "head["+i+"]- "+Head[i] );
                }
                // A header with no body skips to the next header, and nothing is posted.
                if( len<=0 )
                    continue;

                // Reads until len body bytes are collected. Each read is capped at len or 1024, so
                // it never reaches into the next header. Example: len 2500 takes reads of up to
                // 1024, 1024, then 452.
                while( runflag )
                {
                    if( len<=0 )
                    {
                        break;
                    }
                    // An IOException leaves readsize at -1, so it is handled the same as end of
                    // stream.
                    readsize=-1;
                    if( len<=1024 )
                    {
                        try {
                            HK_LOG.getInstance().mLogInfo( Tag, "recv data " );
                            readsize = dis.read(data,0,len);
                        } catch (IOException e) {
                            HK_LOG.getInstance().mLogInfo( Tag, e );
                            HK_LOG.getInstance().mLogInfo( Tag, "rev  data error " );
                        }
                        if( readsize==-1 )
                        {
                            break;
                        }

                        len = len-readsize;
                        baos.write(data, 0, readsize);
                    }
                    else
                    {
                        try {
                            HK_LOG.getInstance().mLogInfo(Tag, "recv data" );
                            readsize = dis.read(data);
                        } catch (IOException e) {
                            HK_LOG.getInstance().mLogInfo(Tag, e);
                        }

                        if( readsize==-1)
                        {
                            break;
                        }
                        len = len-readsize;
                        baos.write(data, 0, readsize);
                    }

                    HK_LOG.getInstance().mLogInfo( Tag, "read date num -"+readsize );

                }

                // A failed body read drops the connection and goes to the reconnect pause.
                if( readsize==-1 )
                {
                    mFreeSocket();
                    HK_LOG.getInstance().mLogInfo(Tag, "recv data error" );
                    break;
                }

                // Only sign 1 decodes and clears baos. Bodies with any other sign stay buffered
                // and are joined in front of the next sign-1 body.
                if( sign==1 )
                {
                    try {
                        m_msg =  new String(baos.toByteArray(), 0,baos.size(),"GB2312");
                    } catch (UnsupportedEncodingException e) {
                        HK_LOG.getInstance().mLogInfo(Tag, e);
                        m_msg = "";
                    }
                    baos.reset();
                    HK_LOG.getInstance().mLogInfo( Tag, "recv data:"+m_msg );
                    // Two messages go out: type 1 with "seque#text", then type 2 with the sequence
                    // as an Integer.
                    mSendMsg( 200, 1, seque+"#"+m_msg );
                    mSendMsg( 200, 2, seque );
                }
            }

            HK_LOG.getInstance().mLogInfo(Tag, "start sleep" );
            count = 0;
            // Extra pause of up to 10 × 800 ms = 8 s before reconnecting. It follows mFreeSocket's
            // own wait of up to 15 s.
            while( runflag )
            {
                count++;
                if( count>10 )
                    break;
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    HK_LOG.getInstance().mLogInfo(Tag, e);
                    HK_LOG.getInstance().mLogInfo(Tag, "InterruptedException" );
                }
            }
            HK_LOG.getInstance().mLogInfo(Tag, "stop sleep" );
        }
        HK_LOG.getInstance().mLogInfo(Tag, "finish" );
    }
}

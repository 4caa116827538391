/*
 * Keeps the app's files under a DadiZZ folder in external storage: it builds folder paths for each
 * category (Pic, Signature, Video, Tmp and others), creating folders as needed, writes and reads
 * byte and bitmap files, lists files by suffix, and appends timestamped lines to a daily log file.
 * Most path helpers go through mGetFileFolder, which checks that storage is mounted and returns a
 * path ending in a slash, so callers append a bare file name. When storage is not mounted it
 * returns null, and the callers shown then return early or return null. One shared instance comes
 * from getInstance, and HK_LOG forwards its file logging to mLogInfo here.
 */
package com.pelderio.smartvideophone05.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HK_File_util {
/**
 * 存储设备不可用时的回调
 */
    public interface StorageListener {
        void onError();
    }
    /**
     * Called only from mGetFileFolder when storage is not mounted; mSingleApp sets it at start.
     */
    private StorageListener listener;
    public void setListener(StorageListener listener) {
        this.listener = listener;
    }

	/**
	 * Creates the single instance on first use; synchronized so two threads making the first call
	 * at the same time still get the same object.
	 */
	public static synchronized HK_File_util getInstance() {
        if (instance == null)
                instance = new HK_File_util();
        return instance;
    }
    
    /**
     * 保存图片到Pic文件夹中.
     */
    public void moveSuccessFile(String SerialNumber, byte[] photo) {
		// The name is the serial number plus a timestamp down to the millisecond, so serial S1
		// gives "S1-" followed by 17 digits and ".jpg"; the millisecond field separates saves made
		// within the same second.
		String fileName = String.format("%s-%s.jpg", 
    			SerialNumber, 
    			new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(
    			new Date()));
		FileOutputStream stream = null;
		File newFile = null;
		// A null path means storage is not mounted, and the photo is dropped without writing
		// anything.
		String delPath = mCreatePicFile(fileName);
		if (delPath == null) {
			return;
		}
		try {           
			newFile = new File(delPath);         
			if(!newFile.exists()){
				newFile.createNewFile();
			}
			// The stream is not opened in append mode, so any existing file content is replaced;
			// I/O errors are only printed and the method returns normally either way.
			stream = new FileOutputStream(newFile);
			stream.write(photo);
			stream.flush();      
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }

    /**
     * 读取签名文档
     * @param SerialNumber  序列号
     * @param PictureNumber 图片编号
     * @return 图片
     */
    public Bitmap getSignature(String SerialNumber, int PictureNumber) {
	    // Returns null when storage is not mounted, the file does not exist, reading fails, or
	    // BitmapFactory cannot decode the bytes.
	    Bitmap photo = null;
	    FileInputStream inputStream = null;
	    String folder = mGetFileFolder("Signature");
	    if (folder == null) {
		    return photo;
	    }
	    // Must build the same name as saveSignature so that a saved signature can be found again,
	    // e.g. serial S1 and number 2 give "S1-2.png".
	    String fileName = String.format("%s-%s.png", SerialNumber, PictureNumber);
	    File lastSignatureFile = new File(folder + File.separator + fileName);
	    if (lastSignatureFile.exists()) {
		    try {
			    inputStream = new FileInputStream(lastSignatureFile);
			    ByteArrayOutputStream bos = new ByteArrayOutputStream();
			    byte[] buffer = new byte[1024];
			    int bytesRead;
			    // Copies the file in 1 KB chunks until read returns -1, so the whole file is in
			    // memory before it is decoded.
			    while ((bytesRead = inputStream.read(buffer)) != -1) {
				    bos.write(buffer, 0, bytesRead);
			    }

			    byte[] bitmapdata = bos.toByteArray();
			    photo = BitmapFactory.decodeByteArray(bitmapdata, 0, bitmapdata.length);
		    } catch (IOException ex) {
			    ex.printStackTrace();
		    } finally {
			    if (inputStream != null) {
				    try {
					    inputStream.close();
				    } catch (IOException ioEx) {
					    ioEx.printStackTrace();
				    }
			    }
		    }
	    }

	    return photo;
    }

    /**
     * 保存签名到本地磁盘
     *
     * @param photo         签名位图
     * @param SerialNumber  计划序列号
     * @param PictureNumber 签名索引
     */
    public void saveSignature(Bitmap photo, String SerialNumber, int PictureNumber) {
	    String folder = mGetFileFolder("Signature");
	    if (folder == null) {
		    return;
	    }
	    String fileName = String.format("%s-%s.png", SerialNumber, PictureNumber);
	    File lastSignatureFile = new File(folder + File.separator + fileName);
	    // The old file is deleted first so createNewFile below returns true; if the delete fails,
	    // createNewFile returns false and nothing is written.
	    if (lastSignatureFile.exists()) {
		    boolean delete = lastSignatureFile.delete();
		    HK_LOG.getInstance().mLogInfo("File_Util", String.format("delete signature success : %s", delete));
	    }
	    FileOutputStream lastOutputStream = null;
	    try {
		    if (lastSignatureFile.createNewFile()) {
			    lastOutputStream = new FileOutputStream(lastSignatureFile);
			    // PNG is lossless, so the quality value 100 has no effect on the output.
			    photo.compress(Bitmap.CompressFormat.PNG, 100, lastOutputStream);
			    lastOutputStream.flush();
		    }
	    } catch (IOException ex) {
		    ex.printStackTrace();
	    } finally {
		    if (lastOutputStream != null) {
			    try {
				    lastOutputStream.close();
			    } catch (IOException e) {
				    e.printStackTrace();
			    }
		    }
	    }
    }
    
	/**
	 * 判断是否为软件图片
	 * @param path     图片路径
	 * @return true-软件图片 false-系统图片
	 */
	public boolean isSoftPictures(String path) {
		// A case-sensitive substring test against the folder name that every path helper uses; a
		// null path throws NullPointerException.
		return path.contains("DadiZZ");
    }
    
	/**
	 *	写文件
	 */
	public boolean mWriteFile(String file_name, byte[] array, int length) {
		File newFile = null; 
		boolean ret_value = false;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().toString() + "/DadiZZ/" + file_name;
	        newFile = new File(path);         
	        if(!newFile.exists()) {
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					HK_LOG.getInstance().mLogInfo("mLogInfo", "Create File Failed");
					return false;
				}
	        }
			try {
				// true opens the file in append mode, so repeated calls add to the end of the
				// file.
				FileOutputStream fileOutputStream = new FileOutputStream(path, true);
				try {
					fileOutputStream.write(array, 0 ,length);
					fileOutputStream.close();
					ret_value = true;
				} catch (IOException e) {
					e.printStackTrace();
					ret_value = false;
					try {
						fileOutputStream.close();
					} catch (IOException closeEx) {
						closeEx.printStackTrace();
					}
					HK_LOG.getInstance().mLogInfo("mLogInfo", "Write File Failed");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret_value = false;
				HK_LOG.getInstance().mLogInfo("mLogInfo", "NO File:" + e.toString());
			}
		}
			
		return ret_value;
	}

	/**
	 *	写一新文件
	 */
	public boolean mStoreFile(String path, byte[] array, int length) {
		File newFile = null; 
		boolean ret_value = false;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        newFile = new File(path);         
	        if(!newFile.exists()) {
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					HK_LOG.getInstance().mLogInfo("mLogInfo", "Create File Failed");
					return false;
				}
	        }
			try {
				// false truncates, so the file ends up holding exactly length bytes.
				FileOutputStream fileOutputStream = new FileOutputStream(path, false);
				try {
					fileOutputStream.write(array, 0 ,length);
					fileOutputStream.close();
					ret_value = true;
				} catch (IOException e) {
					e.printStackTrace();
					ret_value = false;
					try {
						fileOutputStream.close();
					} catch (IOException closeEx) {
						closeEx.printStackTrace();
					}
					HK_LOG.getInstance().mLogInfo("mLogInfo", "Write File Failed");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				ret_value = false;
				HK_LOG.getInstance().mLogInfo("mLogInfo", "NO File:" + e.toString());
			}
		}
			
		return ret_value;
	}


	/**
	 * 获得文件内容(文件字节)
	 */
	public byte[] mGetFileByteData(String fileName) {
		if (fileName == null) {
			return null;
		}
		byte[] fileBuffer = new byte[4096];
		FileInputStream inStream = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			inStream = new FileInputStream(fileName);
			while (true) {
				int size = inStream.read(fileBuffer);
				if (size == -1)
					break;
				baos.write(fileBuffer, 0, size);
			}
			return baos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	/**
	 * 	获得所有的jpg文件
	 */
	public List<String> mGetJPGFileList()  {
		return mGetFileList("Pic", ".jpg");
	}
	public List<String> mGetOnlineReportJPGFileList() {
		return mGetFileList("OnlineReport", ".jpg");
	}
	/**
	 * 返回视频文件(264)格式.
	 */
	public List<String> mGetMp4FileList() {
		// Lists the .264 files in the Video folder.
		return mGetFileList("Video", ".264");
	}
	public List<String> mGetMp4FileNameList() {
		return mGetFileNameList("Video", ".264");
	}
	
	public List<String> mGetPNGFileList()  {
		return mGetFileList("Pic", ".png");
	}

	/**
	 * 返回RevFile文件夹中所有的txt文件.
	 */
	public List<String> mGetTXTFileList() {
		return mGetFileList("RevFile", ".txt");
	}

	public List<String> mGetDocFileList() {
		// Doc files are listed by the .jpg suffix.
		return mGetFileList("Doc", ".jpg");
	}
	
	public String mGetTxtFileName(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("RevFile");
		if(ret_value != null) {
			// The folder path already ends in a slash, so "a" becomes ".../DadiZZ/RevFile/a.txt".
			ret_value += file_name + ".txt";
		}
		else {
			ret_value = null;
		}
		
		return ret_value;
	}

	public String mGetRecdVideoFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("Video");
		if(ret_value != null) {
			// Builds a .hkv path in Video; note that mGetMp4FileList lists .264 files in the same
			// folder, not .hkv.
			ret_value += file_name + ".hkv";
		}
		else {
			ret_value = null;
		}
		
		return ret_value;
	}
	/**
	 * 获得指定类型的文件夹路径,不存在时创建.
	 */
	public String mGetFileFolder(String folderType) {
		String ret_value = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ret_value = Environment.getExternalStorageDirectory().toString() + "/DadiZZ/" + folderType + "/";
			File folder = new File(ret_value);         
			if(!folder.exists()) {
				folder.mkdirs();
	        }	
		}
		else {
			// Every helper that returns null for unmounted storage passes through here.
			listener.onError();
		}
			
		return ret_value;
	}

	/**
	 *	获得Tmp文件夹中的文件路径
	 */
	public String mCreatePublishFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("Tmp");
		if(ret_value != null) {
			ret_value += file_name;
		}
		else {
			ret_value = null;
		}
		
		return ret_value;
	}

	/**
	 *	获得DadiZZ文件夹中的文件路径
	 */
	public String mCreateFile(String file_name) {
		String ret_value = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ret_value = Environment.getExternalStorageDirectory().toString() + "/DadiZZ/";
			File folder = new File(ret_value);         
            if(!folder.exists()) {
    			folder.mkdirs();
            }			
			ret_value += file_name;
		}
		return ret_value;
	}

	/**
	 *	获得Chat下指定子文件夹中的文件路径
	 */
	public String mCreateFile(String file_name, String folder_name) {
		String ret_value = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Gives DadiZZ/Chat/folder_name/file_name, creating the subfolder first.
			String path = Environment.getExternalStorageDirectory().toString() + "/DadiZZ/Chat/" + folder_name + File.separator;
			File folder = new File(path);
            if(!folder.exists()) {
    			folder.mkdirs();
            }
			ret_value = path + file_name;
		}
		return ret_value;
	}

	/**
	 * 	创建图像文件.
	 */
	public String mCreatePicFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("Pic");
		if(ret_value != null) {
			ret_value += file_name;
		}
		else {
			ret_value = null;
		}
		
		return ret_value;
	}

	/**
	 * 创建图像文件.
	 */
	public String mCreateOnlineReportFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("OnlineReport");
		if(ret_value != null) {
			ret_value += file_name;
		}
		else {
			ret_value = null;
		}

		return ret_value;
	}

	/**
	 * 创建doc图像文件. 
	 */
	public String mCreateDocFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("Doc");
		if(ret_value != null) {
			ret_value += file_name;
		}
		else {
			ret_value = null;
		}
		
		return ret_value;
	}

	/**
	 * 获得Bill文件夹中的文件路径.
	 */
	public String mCreateBillFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("Bill");
		if(ret_value != null) {
			ret_value += file_name;
		}
		else {
			ret_value = null;
		}

		return ret_value;
	}

	/**
	 * 获得Signature文件夹中的文件路径.
	 */
	public String mCreateSignatureFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("Signature");
		if(ret_value != null) {
			ret_value += file_name;
		}
		else {
			ret_value = null;
		}

		return ret_value;
	}

	/**
	 *	删除Tmp文件夹中的所有文件
	 */
	public void mDeletePublishFile() {
		String delPath;   
		delPath = mGetFileFolder("Tmp");
		if(delPath != null) {
			mDeleteFolder(delPath);	
		}
	}

	/**
	 *	获得ZLBC文件夹中的文件路径
	 */
	public String mCreateZLBCFile(String file_name) {
		String ret_value = null;
		ret_value = mGetFileFolder("ZLBC");
		if(ret_value != null) {
			ret_value+= file_name;
		}
		else {
			ret_value = null;
		}
		
		return ret_value;
	}

	/**
	 *	递归删除文件夹中的所有文件
	 */
	public void mDeleteFolder(String delPath) {
		File[] files = new File(delPath).listFiles();   
		if (files != null) {
			 for(File file : files) {   	
				 if(file.isDirectory()) {   
					 mDeleteFolder(file.getPath());   
				 }else{   
					 file.delete();   
				 }
			 }
		}
	}

	/**
	 *向目标文件追加数据
	 */
	public void mAppendFile(String file, String backCause) {
	    FileOutputStream f = null;
	    try {
	    	f = new FileOutputStream(file, true); 
	    	f.write(backCause.getBytes("GB2312"));
	        f.flush();
	    } catch (IOException e) {
	        e.printStackTrace();
        } finally {
	        if (f != null) {
	            try {
	                f.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
	        }
        }
	}
	
	/**
	 * 获得指定文件类型的完整文件路径.
	 * @param suffix 文件结尾,如: .jpg
	 * @return 文件路径
	 */
	public List<String> mGetFileList(String folderType, String suffix)
	{
		List<String> ret_value = new ArrayList<String>();
		ret_value.clear();
		String folder = mGetFileFolder(folderType);
		if(folder != null) {
			// Logged through HK_LOG, so when logging is enabled this also writes a line to the
			// daily log file.
			HK_LOG.getInstance().mLogInfo(folderType, folder);
		    File file=new File(folder);
		    File[] tempList = file.listFiles();                            
		    int i;   	
		    if(tempList == null){
		    	return ret_value;
		    }
		    for (i = 0; i < tempList.length; i++) {
		     if (tempList[i].isDirectory()) {
		         ;
		     }
		     else {
		    	 // The name must be longer than four characters, so a file named exactly ".jpg" is
		    	 // not listed.
		    	 if(tempList[i].getName().length() > 4) {
		    		 if(tempList[i].getName().endsWith(suffix))   {
				    	 ret_value.add(folder+tempList[i].getName());
		        	 }
		    	 }
		     }
		    }
		}
		return ret_value;
	}

	/**
	 * 获得指定文件类型的文件名.
	 * @param suffix 文件结尾,如: .jpg
	 * @return 文件名
	 */
	public List<String> mGetFileNameList(String folderType, String suffix) {
		List<String> ret_value = new ArrayList<String>();
		String substring = null;
		ret_value.clear();
		String folder = mGetFileFolder(folderType);
		if(folder != null) {
		    File file=new File(folder);
		    File[] tempList = file.listFiles();                            
		    int i;   	
		    if(tempList == null){
		    	return ret_value;
		    }
		    for (i = 0; i < tempList.length; i++) {
		     if (tempList[i].isDirectory()) {
		     }
		     else {
		    	 if(tempList[i].getName().length() > 4) {
		    		 // Since exactly four characters are compared, only four-character suffixes
		    		 // such as ".264" can match; a longer suffix never does. The match is
		    		 // case-sensitive.
		    		 substring = tempList[i].getName().substring(tempList[i].getName().length()-4);
		    		 if(substring.equals(suffix))   {
				    	 ret_value.add(tempList[i].getName());
		    		 	HK_LOG.getInstance().mLogInfo(folderType, folder+tempList[i].getName());
		        	 }
		    	 }
		     }
		    }
		}

		return ret_value;
	}
	
	/**
	 * Appends one line, "yyyy-MM-dd HH:mm:ss : message" followed by CRLF, to
	 * DadiZZ/yyyyMMddlog.txt, so each day gets its own file. Returns true only after close
	 * succeeds. It does not call HK_LOG, which keeps HK_LOG's forwarding from looping back here.
	 */
	public boolean mLogInfo(String str) {
		boolean ret_value = false;
		File newFile = null;
		FileOutputStream fileOutputStream = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String string_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());	
			String path = Environment.getExternalStorageDirectory().toString() + "/DadiZZ/";
	        newFile = new File(path);  
	        // mkdir creates only DadiZZ itself and fails quietly if it already exists.
	        newFile.mkdir();
	        path += new SimpleDateFormat("yyyyMMdd").format(new Date()) + "log.txt";
	        newFile = new File(path);          
	        if(!newFile.exists()) {
				try {
					newFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
					return false;
				}
	        }
			try {
				fileOutputStream = new FileOutputStream(path, true);
				str = string_time + " : " + str + "\r\n";
				try {
					// getBytes uses the platform default charset, unlike the GB2312 used in
					// mAppendFile.
					fileOutputStream.write(str.getBytes());
					try {
						fileOutputStream.close();
						ret_value = true;
					} 
					catch (IOException e) 
					{
						e.printStackTrace();
						ret_value = false;
					}
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
					ret_value = false;
					try {
						fileOutputStream.close();
					} catch (IOException closeEx) {
						closeEx.printStackTrace();
					}
				}
			} 
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
				ret_value = false;
			}
		}
		
		return ret_value;
	}

	/**
	 * Set lazily by getInstance.
	 */
	private static HK_File_util instance = null;
}

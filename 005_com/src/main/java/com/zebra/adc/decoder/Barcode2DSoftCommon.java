/*
 * Detects which barcode scanner hardware the device carries and keeps small integer state values
 * in hidden files on external storage. detectHardware picks a branch by platform, reads one text
 * line from a proc or sysfs file through readMtkScanType, readScanType90, readScanType70 or
 * readModelNumber, and matches substrings in it. The matches set the shared static fields
 * currentHardwareType, currentScannerType, isMtkPlatform and hasIris, which keep their initial
 * values until detectHardware runs. The write methods store one number and a newline per file, and
 * the read methods parse that first line back as an int.
 */
package com.zebra.adc.decoder;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.rscja.deviceapi.DeviceConfiguration;
import com.rscja.utility.StringUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

class Barcode2DSoftCommon
{
	static private boolean enableLog = StringUtility.a;
	static private String logTag = StringUtility.b+"SoftCommon";

	/**
	 * Initial values stay in place when detection throws, and also on the mtk branch when the type
	 * line is null or empty.
	 */
	public static HARDWARE_TYPE currentHardwareType = HARDWARE_TYPE.MOTOROLA_4500;
	public static SCANNER_TYPE currentScannerType = SCANNER_TYPE.MOTOROLA_4500;
	
	/** true：联发科平台，false：qcomm平台 */ 
	public static boolean isMtkPlatform=true;
	
	public static int scannerIndex = 1;
	
	/**
	 * 检测扫描头硬件类型
	 */
	static public void detectHardware()
	{
		try 
		{
			// The mtk branch reads a camera info line from /proc. Every other platform string
			// takes the sysfs branch and clears isMtkPlatform. A null platform throws here and
			// lands in the catch, leaving all fields unchanged.
			if(DeviceConfiguration.getPlatform().equals("mtk"))
			{
				String scanType =  readMtkScanType();
				
				if(scanType!=null && !scanType.isEmpty())
				{
					// 3601 is tested inside the combined check, so both 3601 and 6603 lines get
					// hardware type H_6603 but keep distinct scanner types. A line containing both
					// numbers gets H_3601.
					if(scanType.contains("6603")||scanType.contains("3601"))
					{
						if(scanType.contains("3601"))
						{
							currentScannerType = SCANNER_TYPE.H_3601;
							Log.i(logTag, "-------currentScannerType=SCANNER_TYPE.H_3601----------");
						}
						else
						{
							currentScannerType = SCANNER_TYPE.H_6603;
							Log.i(logTag, "-------currentScannerType=SCANNER_TYPE.H_6603----------");
						}
						currentHardwareType = HARDWARE_TYPE.H_6603;
					}
					else if(scanType.contains("FrontCamera:ialengmipiraw"))
					{
						currentHardwareType = HARDWARE_TYPE.IA400S;
						currentScannerType = SCANNER_TYPE.IA400S;
						Log.i(logTag, "-------currentHardwareType = HARDWARE_TYPE.IA400S----------");
					}
					else
					{
						// Any other non-empty line falls back to the 4710 scanner type when
						// neither 4500 nor 4750 appears. The hardware type is not set in this
						// branch and keeps its previous value.
						if(scanType.contains("4500"))
						{
							currentScannerType = SCANNER_TYPE.MOTOROLA_4500;
							Log.i(logTag, "-------currentScannerType=SCANNER_TYPE.MOTOROLA_4500----------");
						}
						else if(scanType.contains("4750"))
						{
							currentScannerType = SCANNER_TYPE.MOTOROLA_4750;
							Log.i(logTag, "-------currentScannerType=SCANNER_TYPE.MOTOROLA_4750----------");
						}
						else
						{//其他情况默认为4710
							currentScannerType = SCANNER_TYPE.MOTOROLA_4710;
							Log.i(logTag, "-------currentScannerType=SCANNER_TYPE.MOTOROLA_4710----------");
						}
						
					}
					// The iris test runs after the scanner match and is independent of it, so it
					// can set hasIris alongside any scanner type. Nothing here resets hasIris to
					// false.
					if(scanType.contains("BackIris:imx132") || scanType.contains("FrontIris:imx132"))
					{
						hasIris = true;
						Log.i(logTag, "-------isIris=true;----------");
					}
				}
			}
			else
			{
				Log.d(logTag, "2D ------------qcomm----------------");
				isMtkPlatform = false;
				String scanType = "";
				// SDK 28 and up reads subdev18, falling back to subdev17. Older versions read
				// subdev19, falling back to subdev18. Only the SDK 28 branch consults the model
				// number, and only an exact SE4850 changes the scanner type.
				if(Build.VERSION.SDK_INT>=28)
				{
					scanType = readScanType90();
					if("SE4850".equals(readModelNumber()))
					{
						currentScannerType = SCANNER_TYPE.MOTOROLA_4850;
					}
				}
				else
				{
					scanType = readScanType70();
				}
				// If both sysfs reads return null, contains throws and the catch below runs. The
				// hardware type then keeps its old value, while isMtkPlatform has already been set
				// false.
				if(scanType.contains("hsm_imager"))
				{
					currentHardwareType = HARDWARE_TYPE.H_6603;
					Log.d(logTag, "------------currentHardwareType=HARDWARE_TYPE.H_6603----------------");
				}
				else if(scanType.contains("qcom,enginectrl"))
				{
					currentHardwareType = HARDWARE_TYPE.IA400S;
					Log.d(logTag, "------------ currentHardwareType=HARDWARE_TYPE.IA400S---------------");
				}
				else
				{
					currentHardwareType = HARDWARE_TYPE.MOTOROLA_4500;
					Log.d(logTag, "------------ currentHardwareType=HARDWARE_TYPE.MOTOROLA_4500---------------");
				}
			}
		} 
		catch (Exception e) {
			// Every failure during detection ends here and is logged only when enableLog is set.
			if(enableLog)
			{
				Log.i(logTag, "No cameraInfo file found");
			}			
		}  
	}
	
	public enum SCANNER_TYPE {
		H_6603,
		H_3601,
		MOTOROLA_4500,
		MOTOROLA_4750,
		MOTOROLA_4710,
		MOTOROLA_4850,
		IA400S,
	}

	public enum HARDWARE_TYPE {
		H_6603,
		MOTOROLA_4500,
		IA400S,
	}	
	
	/**
	 * Each of the three state files sits at a hidden name in the external storage root and holds
	 * one decimal number followed by a newline.
	 */
	public static String scannerIdPath = Environment.getExternalStorageDirectory()
			+ File.separator + ".2DScannerId";
	
	public static String cameraStatePath = Environment.getExternalStorageDirectory()
			+ File.separator + ".2DScannerCameraState";
	
	public static String scannerStatePath = Environment.getExternalStorageDirectory()
			+ File.separator + ".2DScannerState";
	
	/**
	 * Creates the file on first use and runs chmod 0666 in a separate process, granting read and
	 * write to all users. It then overwrites the file, because FileOutputStream without append
	 * truncates; for example, id 2 becomes the bytes "2\n".
	 */
	static public void writeScannerId(int scannerId)
	{
		File file = new File(scannerIdPath);

		if(!file.exists())
		{
			try {
				file.createNewFile();
				Runtime.getRuntime().exec("chmod 0666 " + scannerIdPath);
			} catch (Exception e) 
			{
				if(enableLog)
				{
					Log.w(logTag, "writeScannerCameraId  error: " + e.getMessage());
				}
				e.printStackTrace();
			}
		}
		
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file);
			out.write((scannerId + "\n").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns -3 when the file is absent and -2 when reading or parsing fails, such as an empty
	 * file or text like "abc". Integer.parseInt also rejects surrounding spaces, so " 2" gives -2.
	 * Otherwise it returns the parsed first line.
	 */
	static public int readScannerId()
	{
		int type=-2;
		File file = new File(scannerIdPath);
		
		if(!file.exists())
		{
			type = -3;
			return type;
		}		

		FileInputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			in = new FileInputStream(file);
			isr = new InputStreamReader(in);
			br = new BufferedReader(isr);
			type =Integer.parseInt(br.readLine()); 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				isr.close();
				br.close();
			} catch (Exception e) {
			}
		}
		
		return type;
	}	
	
	
	/**
	 * Follows the same create, chmod and truncating-write steps as writeScannerId, but for the
	 * scanner state file.
	 */
	static public void writeScannerState(int state)
	{
		File file = new File(scannerStatePath);

		if(!file.exists())
		{
			try {
				file.createNewFile();
				Runtime.getRuntime().exec("chmod 0666 " + scannerStatePath);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file);
			out.write((state + "\n").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Returns -1 both when the file is absent and when its first line cannot be parsed, so the two
	 * cases look alike to callers.
	 */
	static public int readCameraState()
	{
		File file = new File(cameraStatePath);
		int state = -1;
		
		if(!file.exists())
		{
			return state;
		}		

		FileInputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			in = new FileInputStream(file);
			isr = new InputStreamReader(in);
			br = new BufferedReader(isr);
			state =Integer.parseInt(br.readLine()); 
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
				isr.close();
				br.close();
			} catch (Exception e) {
			}
		}
		
		return state;
	}
	
	
	/**
	 * Writing 5 stores "5\n", which readCameraState parses back as 5 because readLine drops the
	 * newline.
	 */
	static public void writeCameraState(int state)
	{
		File file = new File(cameraStatePath);

		if(!file.exists())
		{
			try {
				file.createNewFile();
				Runtime.getRuntime().exec("chmod 0666 " + cameraStatePath);
			} catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		FileOutputStream out = null;

		try {
			out = new FileOutputStream(file);
			out.write((state + "\n").getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception e) {
			}
		}
	}
	
	public static final String ModelNumberPath = "/sys/class/misc/sdl_control/model_number";	
	/**
	 * Returns the first line of the model number file, or null if that file does not exist.
	 * detectHardware compares the result with SE4850.
	 */
	public static String readModelNumber()
	{
		Log.d(logTag, "ReadQualcommScanType2");
		return readFirstLine(ModelNumberPath);
	}
	
	public static final String ScanType90Path = "/sys/class/video4linux/v4l-subdev18/name";
	
	/**
	 * 读取扫描头型号（SDK 28及以上）。
	 * @return 扫描头型号。当返回null，读取失败。
	 */
	public static String readScanType90()
	{
		Log.d(logTag, "ReadQualcommScanType90");
		String name = readFirstLine(ScanType90Path);
		// A null or empty result from subdev18 triggers one fallback read of subdev17, whose
		// result is returned as is, even if null.
		if(name == null || name.isEmpty())
		{
			name = readFirstLine("/sys/class/video4linux/v4l-subdev17/name");
		}		
		return name;
	}

	public static final String ScanType70Path = "/sys/class/video4linux/v4l-subdev19/name";
	
	/**
	 * 读取扫描头型号（SDK 28以下）。
	 * @return 扫描头型号。当返回null，读取失败。
	 */
	public static String readScanType70()
	{
		Log.d(logTag, "ReadQualcommScanType70");
		String name = readFirstLine(ScanType70Path);
		// Uses the same fallback rule as readScanType90, with subdev19 first and subdev18 second.
		if(name == null || name.isEmpty())
		{
			name = readFirstLine("/sys/class/video4linux/v4l-subdev18/name");
		}		
		return name;
	}

	
	/**
	 * Returns null when the path does not exist, and also null for an existing but empty file
	 * because readLine then returns null. If opening or reading throws, it returns the empty
	 * string. On success it returns the first line without its terminator.
	 */
	public static String readFirstLine(String path)
	{
		File file = new File(path);
		String data = "";
		
		Log.d(logTag, "path" + path);
		
		if(!file.exists())
		{
			Log.d(logTag, "ReadQualcommScanType ==> 找不到路径:" + path);
			return null;
			
		}		

		FileInputStream in = null;
		InputStreamReader isr = null;
		BufferedReader br = null;

		try {
			in = new FileInputStream(file);
			isr = new InputStreamReader(in);
			br = new BufferedReader(isr);
			
			data = br.readLine(); 
			Log.d(logTag, "ReadFile ==> data=" + data);
		} catch (Exception e) {
			Log.e(logTag, "ReadFile ==>ex=" + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				// Each reader is closed only if it was created, since a failing FileInputStream
				// constructor leaves the other two null.
				if(in!=null)
					in.close();
				
				if(isr!=null)
					isr.close();
				
				if(br!=null)
					br.close();
			} catch (Exception e) {
			}
		}
		return data;
	}	
	
    /** 是否是IRIS扫描头 */    
	public static boolean hasIris = false;
	
	/**
	 * 读取扫描头型号。
	 * @return 扫描头型号。读取失败时返回空字符串。
	 */
	public static String readMtkScanType()
	{
		// Returns the empty string when /proc/wtk_cameraInfo is absent or reading throws, null
		// when the file is empty, and otherwise its first line. The reader buffer holds 4096
		// chars.
		Log.i(logTag, "-------ReadMTKScanType----------");
		
		String reStr = "";
		FileInputStream fInput = null;
		InputStreamReader insr = null;
        BufferedReader brd = null;
		
		try {
			if(new File("/proc/wtk_cameraInfo").exists())
			{
				fInput = new FileInputStream("/proc/wtk_cameraInfo");
				insr = new InputStreamReader(fInput);
				brd = new BufferedReader(insr, 4*0x400);
				reStr = brd.readLine();
				Log.i(logTag, "ReadMTKScanType:" + reStr);
			}
			else
			{
				// Returning inside try still runs the finally block, which closes nothing here
				// because fInput is still null.
				return reStr;
			}
		} catch (Exception ex) {
			Log.i(logTag, "-------ReadMTKScanType----------ex=" + ex.getMessage());
		} finally {
			if(fInput!=null)
			{
				try {
					fInput.close();
				} catch (Exception e) 
				{

				}
			}
			if(fInput!=null)
			{
				try {
					insr.close();
				} catch (Exception e) 
				{

				}
			}
			if(fInput!=null)
			{
				try {
					brd.close();
				} catch (Exception e) 
				{

				}
			}
		}
		
		return reStr;
	}
	
	
}

/*
 * Encodes a comma-separated integer list into a hex string and decodes it back. The header holds
 * the first value, the second value divided by 1000, and the four pattern values in bit. The body
 * packs runs of eight value pairs that match one of two pattern pairs into a single byte, one bit
 * per pair. Other stretches become literal segments marked "ffff" and a length byte. decode
 * rebuilds bit from the header, so init, setFlag and decode all change this shared array.
 */
package com.calvirio.crypt;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AdvCompressCrypt implements Crypt{
	
	private String				hexValue		= "0123456789ABCDEF";
	/**
	 * Two pattern pairs: (bit[0], bit[1]) and (bit[2], bit[3]).
	 */
	private int 				bit[]			= { 20, 20, 20, 60 };
	
	@Override
	public void init(Object obj) {
		if(obj != null){
			String str = (String)obj;
			String temp[] = str.split(",");
			for(int i = 0; i<temp.length; i++){
				// Unparsable entries become 20; more than four entries run past the array.
				bit[i] = CryptUtils.CInt(temp[i], 20);
			}
		}
	}
	
	@Override
	public String encode(String srcCode) 
	{
		if (null == srcCode || 0 == srcCode.length())
		{
			return "传入字符串为空";
		}
		if (!CryptUtils.matcherEncodeNum(srcCode))
		{
			return "传入格式字符串不匹配";
		}
		StringBuffer dataData = new StringBuffer();
		int[] codes = CryptUtils.String2Int(srcCode);
		if (codes.length < 2)
		{
			return "传入格式字符串不匹配";
		}
		// The header takes at most 2 + 4 * 3 = 14 bytes.
		ByteBuffer byteBuffer=ByteBuffer.allocate(128);
		int totalNum=0;
		byteBuffer.put((byte)codes[0]);
		totalNum++;
		// Keeps only thousands, cast to a byte: 38000 is stored as 38 and decode restores 38000,
		// losing the remainder.
		byteBuffer.put((byte)(codes[1]/1000));
		totalNum++;
		for (int i = 0; i < bit.length; i++)
		{
			int bitValue=bit[i];
			int tempLength=putBuffer(byteBuffer, bitValue);
			totalNum+=tempLength;
		}
		byte[] dataStart=new byte[totalNum];
		byte[] dt=byteBuffer.array();
		System.arraycopy(dt, 0, dataStart, 0, totalNum);
		// 前面 头部索引得到
		String head=CryptUtils.bytesToHexString(dataStart);
		dataData.append(head);
		
		//去头后面数据压缩。
		int[] data = new int[codes.length-2];
		System.arraycopy(codes, 2, data, 0, codes.length-2);
		//保存压缩索引
		List<Integer> matchStr=new ArrayList<Integer>();
		int length=data.length;
		//连续8次
		int countNum=0;
		// Counts consecutive pairs matching either pattern; at the eighth, the run start is i -
		// 14, the first of the eight pairs (for example, i = 14 gives start 0). A trailing
		// unpaired value is skipped.
		for (int i = 0; i < length; i=i+2)
		{
			int bit1=data[i];
			if((i+1)>length-1){
				break;
			}
			int bit2=data[i+1];
			if ((CompData(bit1, bit[0]) && CompData(bit2, bit[1])) 
					|| (CompData(bit1, bit[2]) && CompData(bit2, bit[3])))
			{
				countNum++;
				if(countNum==8){
					matchStr.add(i-14);
					countNum=0;
				}
			}else{
				countNum=0;
			}
		}
		//获得需要压缩的索引。然后获得压缩数据
		int forwardIndex=0;
		// For each run, any values before it become a literal segment, then one byte follows, most
		// significant bit first, with 0 for pattern one and 1 otherwise. For example, pair 2 alone
		// not matching pattern one gives 01000000 = 40.
		for (int i = 0; i < matchStr.size(); i++)
		{
			int ident=matchStr.get(i);
			if(ident>forwardIndex){
				int[] unzipData = new int[ident-forwardIndex];
				System.arraycopy(data, forwardIndex, unzipData, 0, unzipData.length);
				String dataDistance = getUnzipData(unzipData);
				dataData.append(dataDistance);
			}	
			//压缩数据
			StringBuffer bitBuffer=new StringBuffer();
			int value=0;
			for (int j = 0; j < 8; j++)
			{
				int left=data[ident+j*2];
				int right=data[ident+j*2+1];
				int booleanValue = (CompData(left, bit[0]) && CompData(right, bit[1])) ? 0 : 1;
				value+=(booleanValue > 0 ? (int) Math.pow(2, 7 - j) : 0);
			}
			value=value & 0xFF;
			String hex=Integer.toHexString(value).toUpperCase(Locale.getDefault());
			if(hex.length()<2){
				bitBuffer.append(0);
			}
			bitBuffer.append(hex);
			dataData.append(bitBuffer);
			// Moves past the 16 values the run used.
			ident=ident+16;
			forwardIndex=ident;
		}
		
		int endIndex=data.length-1;
		int[] unzipData = new int[endIndex-forwardIndex+1];
		//再次进行数据替换
		if(forwardIndex>0&&forwardIndex<data.length){
			System.arraycopy(data, forwardIndex, unzipData, 0, unzipData.length);
			String dataDistance = getUnzipData(unzipData);
			dataData.append(dataDistance);
		}else if(forwardIndex<=endIndex){
			dataData.append(getUnzipData(data));
		}
		return dataData.toString();
	}
	
	@Override
	public String decode(String enCode) {
		if(enCode==null||enCode.length()==0){
			return "传入数据为空";
		}
		// Requires a lowercase "ffff" marker; other hex digits must be uppercase, because hexValue
		// holds only uppercase.
		if(!enCode.contains("ffff")||!CryptUtils.matcherDecodeNum(enCode)){
			return "传入数据字符串不匹配";
		}
		int bitIndexCount = 0;
		int len = enCode.length() / 2;
		IntBuffer intBuffer=IntBuffer.allocate(1024*4);//4k存储。
		int index=0;
		intBuffer.put(hexValue.indexOf(enCode.charAt(0))*16+hexValue.indexOf(enCode.charAt(1)));
		index++;
		// Restores the second value by multiplying by 1000; index is not advanced, so it stays one
		// below the count.
		intBuffer.put((hexValue.indexOf(enCode.charAt(2))*16+hexValue.indexOf(enCode.charAt(3)))*1000);//数据
		for (int i = 2; i < len; i++)
		{
			char data1 = enCode.charAt(i * 2);// 是偶数
			char data2 = enCode.charAt(i * 2 + 1);
			// The first four tokens after the header rebuild bit; a 00 byte means the value sits
			// in the next two bytes, so i skips them.
			if (bitIndexCount < 4)
			{
				byte bufferValue=CryptUtils.getBufferValue(hexValue,data1,data2);
				if(0==bufferValue){
					int realValue=getBigValue(enCode, i);
					//恢复原来数据
					bit[bitIndexCount] = 0xffff & realValue;
					i=i+2;
				}else{
					bit[bitIndexCount] = bufferValue & 0xFF;
				}
				bitIndexCount++;
			}
			else
			{
				// 比较是否为未压缩数据段的头 ffff
				if ('f' == data1&&'f' == data2)
				{
					// Skips the two "ff" bytes to the length byte. That length counts bytes, and a
					// 00 byte inside the segment consumes two more bytes.
					i = i + 2;
					// 获取数据段长度
					data1 = enCode.charAt(i * 2);
					data2 = enCode.charAt(i * 2 + 1);
					int TmpBufferLength = CryptUtils.getBufferValue(hexValue,data1,data2) & 0xFF;
					i = i + 1;
					for (int j = 0; j < TmpBufferLength; j++)
					{
						data1 = enCode.charAt((i + j) * 2);
						data2 = enCode.charAt((i + j) * 2 + 1);
						byte tempValue=CryptUtils.getBufferValue(hexValue,data1,data2);
						if(0==tempValue){
							int realValue=getBigValue(enCode, i+j);
							//恢复原来数据
							j=j+2;
							intBuffer.put(0xffff & realValue);
							index++;
						}else{
							intBuffer.put(tempValue & 0xFF);
							index++;
						}
					}
					i = i + TmpBufferLength;
					// Steps back one because the loop's i++ then lands on the first byte after the
					// segment.
					i = i - 1;
					continue;
				}
				// 解压处理
				byte value=CryptUtils.getBufferValue(hexValue,data1,data2);
				// 按位展开为0 1
				byte[] bArray = getBooleanArray(value);
				// Each bit, high first, gives pattern pair one for 0 or pair two for 1.
				for (int m = 0; m < bArray.length; m++)
				{
					byte bdata = bArray[m];
					if (bdata == 0)
					{
						intBuffer.put(bit[0]);
						intBuffer.put(bit[1]);
					}
					else
					{
						intBuffer.put(bit[2]);
						intBuffer.put(bit[3]);
					}
				}
				index += 16;
			}
		}
		int [] result=intBuffer.array();
		// Copies index + 1 entries because index is one below the count; the 4096-int buffer caps
		// the output.
		int[] realResult=new int[index+1];
		System.arraycopy(result, 0, realResult, 0, index+1);//数组复制
		//转换为string
		return CryptUtils.int2Str(realResult);
	}
	
	/** 
	 * 功能:解压数据<br/> 
	 */
	private String getUnzipData(int[] data){
		ByteBuffer byteBuffer=ByteBuffer.allocate(256);//256个数组
		int position=0;
		for (int i = 0; i < data.length; i++)
		{
			int value=data[i];
			if(position>255-3){
				// Splits the input in two before the byte count can pass 255, since at most 3
				// bytes are added per value and the length must fit in one byte.
				return getUnzipData(Arrays.copyOf(data, i))+getUnzipData(Arrays.copyOfRange(data, i, data.length));
			}
			int tempLength=putBuffer(byteBuffer, value);
			position+=tempLength;
		}
		byte[] dataByte=byteBuffer.array();
		byte[] result=new byte[position+1];
		// The length byte counts encoded bytes, not values.
		result[0]=(byte) position;
		System.arraycopy(dataByte, 0, result, 1, position);//移动数据。
		String dataDistance = CryptUtils.bytesToHexString(result);
		dataDistance="ffff"+dataDistance;
		return dataDistance;
	}
	
	/** 
	 * 功能:put压缩数据到buffer数组<br/> 
	 */
	private int putBuffer(ByteBuffer byteBuffer,int bitValue)
	{
		int unitsByte = 0;
		// Values below 255 other than 0 take one byte. Others take 00, high, low; for example, 1000
		// becomes 00 03 E8.
		if (bitValue != 0 && bitValue < 255)
		{
			byteBuffer.put((byte)bitValue);
			unitsByte = 1;
		}
		else
		{
			// 如果大于等于255需要进行转换。
			int mod=bitValue%256;
			int high=bitValue/256;
			byteBuffer.put((byte)0);
			byteBuffer.put((byte)high);
			// Only 16 bits survive, since high is cast to a byte and the decoder masks with
			// 0xffff.
			byteBuffer.put((byte)mod);
			unitsByte = 3;
		}
		return unitsByte;
	}
	
	/** 
	 * 功能:获得大数据获得<br/> 
	 */
	private int getBigValue(String enCode,int start)
	{
		// Reads the two bytes after start as big-endian: 00 03 E8 gives 3 * 256 + 232 = 1000.
		char data1 = enCode.charAt((start + 1) * 2);// 是偶数
		char data2 = enCode.charAt((start + 1) * 2 + 1);
		char data3 = enCode.charAt((start + 2) * 2);// 是偶数
		char data4 = enCode.charAt((start + 2) * 2 + 1);
		byte buffer1=CryptUtils.getBufferValue(hexValue, data1, data2);
		byte buffer2=CryptUtils.getBufferValue(hexValue, data3, data4);
		return (buffer1&0xFF)*256+(buffer2&0xFF);
	}
	
	/** 
	 * 功能:解析传入byte值为byte数组<br/> 
	 */
	private byte[] getBooleanArray(byte b)
	{
		byte[] array = new byte[8];
		for (int i = 7; i >= 0; i--)
		{
			// Fills from the end, so index 0 is the high bit: 0x40 gives [0,1,0,0,0,0,0,0].
			array[i] = (byte) (b & 1);
			b >>= 1;
		}
		return array;
	}
	
	private boolean CompData(int srcInt, int compInt)
	{
		if (srcInt == compInt)
		{
			return true;
		}
		else
		{
			// 获得最大差距进行判断
			int maxlen = compInt > srcInt ? compInt : srcInt;
			int position = Math.abs(compInt - srcInt);
			// Matches when the difference is under 15% of the larger value: 100 vs 90 gives 1000 /
			// 1500 = 0, a match; 100 vs 80 gives 2000 / 1500 = 1, no match.
			int bt = position * 100 / (maxlen * 15);// 误差15
			return bt < 1;
		}
	}

	@Override
	public void setFlag(String flag) {
		// Same parsing as init.
		if(flag != null){
			String temp[] = flag.split(",");
			for(int i = 0; i<temp.length; i++){
				bit[i] = CryptUtils.CInt(temp[i], 20);
			}
		}
	}
}

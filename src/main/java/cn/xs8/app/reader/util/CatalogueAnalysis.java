/*
 * Reads a whole catalogue file into memory, decodes it as UTF-8, and parses it with Gson into a
 * list of BookCatalogue entries. The fields set by the constructor are not used by the static
 * parser.
 */
package cn.xs8.app.reader.util;

import cn.xs8.app.content.BookCatalogue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class CatalogueAnalysis {
	String book_title="";
	int book_id=0;
	public CatalogueAnalysis(int book_id,String book_title){
		this.book_id=book_id;
		this.book_title=book_title;
	}
	public static List<BookCatalogue> analysisInfos(File file) throws IOException{
		FileInputStream fin=new FileInputStream(file);
		byte buffer[]=new byte[(int) file.length()];
		fin.read(buffer);
		fin.close();
		String b="";
		try {
			// If UTF-8 decoding throws, the bytes are decoded with the platform default charset
			// instead.
			b = new String(buffer,"UTF-8");
		}catch(Exception e){
			b=new String(buffer);
		}
		Gson gson=new Gson();
		List<BookCatalogue> infos=null;
		// Any parse error is swallowed, so the caller gets null rather than an exception for
		// malformed JSON.
		try {
			infos=gson.fromJson(b,new TypeToken<List<BookCatalogue>>(){}.getType());
		}catch(Exception e){
		}
		if(infos==null)return null;
		return infos;
	}
}

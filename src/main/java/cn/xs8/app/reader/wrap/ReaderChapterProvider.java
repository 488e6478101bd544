/*
 * Serves the chapters of one book, identified by a numeric id. The constructor loads the book's
 * catalogue JSON from disk, and later lookups scan that ordered list by chapter id to find
 * neighbours, positions and VIP flags. Chapter text is read from a per-chapter file, which is
 * decrypted with DesUtils for VIP chapters and read as plain bytes otherwise. The result is parsed
 * as a JSON object keyed by the chapter id that holds chapter_title and chapter_content. Most
 * lookups treat a null or empty catalogue as "not found" and return null, 0 or false.
 */
package cn.xs8.app.reader.wrap;

import android.content.Context;

import cn.xs8.app.content.Book;
import cn.xs8.app.content.BookCatalogue;
import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.content.ChapterInfo;
import cn.xs8.app.reader.i._ReaderChapterProviderI;
import cn.xs8.app.reader.util.CatalogueAnalysis;
import cn.xs8.app.reader.util.DesUtils;
import cn.xs8.app.reader.util.PathUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReaderChapterProvider implements _ReaderChapterProviderI{
	private static final boolean debug = false;
	Book book;
	/**
	 * Ordered chapter list; its order defines previous and next. It is null until a catalogue
	 * parses, and is replaced wholesale by loadCatalogue or setChapter.
	 */
	List<BookCatalogue> catalogues;
	int bid;
	Context context;
	/**
	 * 构造解析咯
	 * @param context
	 * @param bid
	 * @throws IOException 
	 */
	public ReaderChapterProvider(Context context,int bid) throws IOException {
		this.bid=bid;
		this.context = context;
		// IOException from opening or reading the catalogue file propagates out of the
		// constructor. A file that reads but fails to parse leaves catalogues null instead.
		loadCatalogue();
	}
	/**
	 * 加载目录 同时设置上一页下一页
	 * @throws IOException
	 */
	public synchronized void loadCatalogue() throws IOException{
		catalogues = CatalogueAnalysis.analysisInfos(new File(PathUtils.getBookCataloguePath(String.valueOf(bid))));
		// A failed parse leaves catalogues null; returning here lets callers detect that through
		// initOk.
		if(!initOk())return;
		if(catalogues.size()<=0)return;
		// Links each entry to its neighbours: the first gets only a next id, the last only a
		// previous id, and the rest get both. For tids [7, 9, 12]: 7 gets next 9; 9 gets previous
		// 7 and next 12; 12 gets previous 9. A single entry gets neither.
		for(int i=0;i<catalogues.size();i++){
			if(i==0){
				if(i+1<catalogues.size()){
					catalogues.get(i).setNext_chapter_id(catalogues.get(i+1).getTid());
				}
			}else{
				if(i+1<catalogues.size()){
					catalogues.get(i).setPre_chapter_id(catalogues.get(i-1).getTid());
					catalogues.get(i).setNext_chapter_id(catalogues.get(i+1).getTid());
				}else{
					catalogues.get(i).setPre_chapter_id(catalogues.get(i-1).getTid());
				}
			}
		}
	}
	/**
	 * Replaces the list without setting the previous/next ids that loadCatalogue sets.
	 */
	public void setChapter(List<BookCatalogue> catalogues){
		this.catalogues=catalogues;
	}
	
	/**
	 * 根据id获取章节
	 * @param tid
	 * @return
	 */
	public ChapterInfo requestChapter(int tid){
		if(catalogues==null||catalogues.size()<=0)return null;
		int index=0;
		// Linear search; index equal to size after the loop means no entry has this tid.
		for(;index<catalogues.size();index++){
			if(catalogues.get(index).getTid()==tid)break;
		}
		if(index==catalogues.size())return null;
		BookCatalogue info=catalogues.get(index);
		// VIP and free chapters use the same file path; only the decoding differs.
		if(info.isVip()){
			return getVipContent(new File(getVipPath(info.getTid())),tid);
		}else{
			return getSingleChapter(new File(getOnLineFilePath(info.getTid())), info.getTid());
		}
	}
	/**
	 * 根据当前章节获取上一章
	 * @param currentChapterInfo
	 * @return
	 */

	@Override
	public ChapterInfo requestPreChapter(ChapterInfo currentChapterInfo) {
		// The neighbour is found by list position, not by the stored previous id.
		BookCatalogue info=getPreChapter(currentChapterInfo);
		if(info==null){
			return null;
		}
		if(info.isVip()){
			return getVipContent(new File(getVipPath(info.getTid())),info.getTid());
		}else{
			return getSingleChapter(new File(getOnLineFilePath(info.getTid())), info.getTid());}
	}

	/**
	 * 根据当前章节获取下一章
	 * @param currentChapterInfo
	 * @return
	 */

	@Override
	public ChapterInfo requestNextChapter(ChapterInfo currentChapterInfo) {
		BookCatalogue info=getNextChapter(currentChapterInfo);
		if(info==null){
			return null;
		}
		if(info.isVip()){
			return getVipContent(new File(getVipPath(info.getTid())),info.getTid());
		}else{
			return getSingleChapter(new File(getOnLineFilePath(info.getTid())), info.getTid());}
	}

	/**
	 * 根据当前id获取本地目录的下一章编号
	 * @param tid
	 * @return
	 */

	public int getNextChapterId(int tid) {
		if(catalogues==null||catalogues.size()<=0)return 0;
		int index=0;
		for(;index<catalogues.size();index++){
			if(catalogues.get(index).getTid()==tid)break;
		}	
		// Returns 0 both for an unknown tid and for the last chapter, so 0 means "no next
		// chapter".
		if(index==catalogues.size()||index==catalogues.size()-1)return 0;
		return catalogues.get(++index).getTid();
	}

	/**
	 * 根据当前id获取本地目录的上一章编号
	 * @param tid
	 * @return
	 */
	public int getPreChapterId(int tid) {
		if(catalogues==null||catalogues.size()<=0)return 0;
		int index=0;
		for(;index<catalogues.size();index++){
			if(catalogues.get(index).getTid()==tid)break;
		}
		// Returns 0 for an unknown tid and for the first chapter.
		if(index==catalogues.size()||index==0)return 0;
		return catalogues.get(--index).getTid();
	}

	/**
	 * 根据id查询该章是否存在
	 * @param tid
	 * @return
	 */
	public boolean isExist(int tid) {
		// Checks only that the chapter file is on disk, whether or not tid is in the catalogue.
		return new File(getChapterPath(tid)).exists();
	}

	/**
	 * 判断是否是第一章
	 * @param tid
	 * @return
	 */
	public boolean isFirstChapter(int tid) {
		if(catalogues!=null&&catalogues.size()>0){
			return tid==catalogues.get(0).getTid();
		}
		return false;
	}

	/**
	 * 判断是否是最后一章
	 * @param tid
	 * @return
	 */
	public boolean isLastChapter(int tid) {
		if(catalogues!=null&&catalogues.size()>0){
			return tid==catalogues.get(catalogues.size()-1).getTid();
		}
		return false;
	}

	/**
	 * 获取第一章id
	 * @return
	 */
	public int getFirstChapterTid() {
		if(catalogues!=null&&catalogues.size()>0){
			return catalogues.get(0).getTid();
		}
		return 0;
	}
	/**
	 * True once a catalogue has been parsed, even if it is empty.
	 */
	public boolean initOk(){
		return catalogues!=null;
	}
	public int getBid(){
		return this.bid;
	}
	/**
	 * 根据id判断是否是vip章节
	 * @param tid
	 * @return
	 */
	public boolean isVipChapter(int tid){
        if (catalogues == null || catalogues.size() <= 0)
            return false;
        int index = 0;
        for (; index < catalogues.size(); index++) {
            if (catalogues.get(index).getTid() == tid)
                break;
        }
        if (index >= catalogues.size())
            return false;
        return catalogues.get(index).isVip();
	}

	/**
	 * 目前不做节点处理
	 */
	public boolean isComplete(Book book) {
		return false;
	}

	public int getChapterCount() {
		if(catalogues!=null&&catalogues.size()>0)
			return catalogues.size();
		return 0;
	}

	public int getCurrentChapter(int tid) {
		int index=0;
		if(catalogues!=null&&catalogues.size()>0){
			for(;index<catalogues.size();index++){
				if(catalogues.get(index).getTid()==tid)break;
			}
		}
		// Returns the 1-based position of tid: for tids [7, 9, 12], tid 9 gives 2. An unknown tid
		// gives size+1, and a null or empty catalogue gives 1.
		return ++index;
	}

	public ChapterInfo getCurrentChapter() {
		return null;
	}
	public void setCatalogues(){
		
	}
	public ArrayList<BookCatalogue> getCatalogues(){
       ArrayList<BookCatalogue> catalogues=new ArrayList<BookCatalogue>();
       // Requires a loaded catalogue, because addAll on a null list throws NullPointerException.
       // The copy holds the same entry objects.
       catalogues.addAll(this.catalogues);
       return catalogues;
	}
	private ChapterInfo getVipContent(File inFile, int tid) {
        ChapterInfo info = null;
        if (inFile.exists()) {
            try {
                // The decrypted bytes use the same JSON layout as free chapters: an object whose
                // key is the tid in decimal.
                byte[] mybtye = DesUtils.desDecrypFile(inFile, Constant.password);
                if (mybtye != null) {
                    // The bytes are decoded with the platform default charset.
                    JSONObject json = new JSONObject(new String(mybtye));
                    json = json.optJSONObject(intToString(tid));
                    // A missing tid key gives null. A present key without a title or content
                    // throws JSONException, which is caught below and also gives null.
                    if(json==null)return null;
                    String title = json.getString("chapter_title");
                    String content = json.getString("chapter_content");
                    info = new ChapterInfo(tid, title);
                    info.setChapter_content(content);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                info = null;
            } catch (JSONException e) {
                e.printStackTrace();
                info = null;
            }
        }
        // A missing file also gives null.
        return info;
    }
	/**
	 * 获取没有vip的单个章节
	 * @param tid
	 *            : 参数值
	 * @return单章
	 */
	private ChapterInfo getSingleChapter(final File inFile, int tid) {
		try {
			if (inFile.exists()) {
				InputStream inputStream;
				inputStream = new FileInputStream(inFile);
				byte mybtye[] = new byte[inputStream.available()];
				inputStream.read(mybtye);
				inputStream.close();
				if (mybtye != null) {
					// For tid 5 the file must contain {"5": {"chapter_title": ...,
					// "chapter_content": ...}}.
					JSONObject json = new JSONObject(new String(mybtye));
					json = json.optJSONObject(intToString(tid));
					if(json==null)return null;
					String title = json.getString("chapter_title");
					String content = json.getString("chapter_content");
					ChapterInfo info = new ChapterInfo(tid, title);
					info.setChapter_content(content);
					return info;
				}
			}
		} catch (JSONException e) {
		} catch (IOException e) {
		}
		// IO and JSON failures are swallowed, so every failure path ends here with null.
		return null;
	}
	private int stringToInt(String tid) {
		return Integer.parseInt(tid);
	}

	private String intToString(int i) {
		return Integer.toString(i);
	}
	private String getVipPath(int tid) {
		return getChapterPath(tid);
	}
	private String getOnLineFilePath(int tid) {
		return getChapterPath(tid);
	}
	/**
	 * Every chapter file, VIP or not, is at <download root>/<bid>/<tid>.txt.
	 */
	private String getChapterPath(int tid) {
		return PathUtils.getSingleChapterPath(String.valueOf(bid), tid);
	}
	private BookCatalogue getPreChapter(ChapterInfo currentChapterInfo) {
		if(catalogues==null||catalogues.size()<=0)return null;
		int index=0;
		for(;index<catalogues.size();index++){
			if(catalogues.get(index).getTid()==currentChapterInfo.getChapter_id())break;
		}
		// There is no previous entry when the current id is not listed or is at position 0.
		if(index==catalogues.size()||index==0)return null;
		return catalogues.get(--index);
	}
	private BookCatalogue getNextChapter(ChapterInfo currentChapterInfo) {
		if(catalogues==null||catalogues.size()<=0)return null;
		int index=0;
		for(;index<catalogues.size();index++){
			if(catalogues.get(index).getTid()==currentChapterInfo.getChapter_id())break;
		}
		// There is no next entry when the current id is not listed or is the last one.
		if(index==catalogues.size()||index==catalogues.size()-1)return null;
		return catalogues.get(++index);
	}
}

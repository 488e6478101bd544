/*
 * Holds reader display preferences in the "reader_pre" preference file: font size, line padding,
 * background, day/night mode and two boolean flags. The first four are mirrored into static
 * Constant fields. The constructor copies the stored values into Constant once, and each setter
 * updates Constant before writing, so code that reads Constant sees a change at once. The color
 * getters map the chosen background to a row of Constant.COLOR_PAGE.
 */
package cn.xs8.app.reader.setting;

import android.content.Context;

import cn.xs8.app.reader.comment.Constant;
import cn.xs8.app.reader.util.PreferenceUtil;

public class Setting{
	/**
	 * Created once; creating it is what first copies the stored preferences into Constant.
	 */
	private static Setting setting=null;
	private static Context context=null;
	
	private Setting() {
		init();
	}

	
	/**
	 * Replaces the static context on every call before returning the shared instance.
	 */
	public static Setting getInstance(Context appContext) {
		context=appContext;
		if (setting==null) {
			setting=new Setting();
		}
		return setting;
	}
	

	/**
	 * Runs only when the shared instance is created, so preference writes made outside these
	 * setters are not copied into Constant.
	 */
	private void init() {
		Constant.FONT_SIZE_USER=getUserFontSize();
		Constant.LINE_PADDING_USER=getUserLinePadding();
		Constant.BACKGROUND_USER=getUserBackGround();
		Constant.COLOR_DAY_OR_NIGHT = getUserColorModeDayOrNight();
	}
	
	public int getUserFontSize(){
		// Defaults to 19 when nothing is stored. The key must keep its exact spelling to read
		// values saved earlier.
		return PreferenceUtil.readIntValue(context,"reader_pre", "uesr_font_size", 19);
	}
	
	public boolean setUserFontSize(int size){
		Constant.FONT_SIZE_USER=size;
		return PreferenceUtil.writeIntValue(context, "reader_pre", "uesr_font_size", size);
	}
	
	public int getUserLinePadding(){
		return PreferenceUtil.readIntValue(context,"reader_pre", "user_line_padding", 2);
	}
	
	public boolean setUserLinePadding(int linePadding){
		Constant.LINE_PADDING_USER=linePadding;
		return PreferenceUtil.writeIntValue(context, "reader_pre", "user_line_padding", linePadding);
	}
	/**
	 * Stored value is an index into BACKGROUND_ID_GROUP
	 * @return
	 */
	public int getUserBackGround(){	
		int index=PreferenceUtil.readIntValue(context, "reader_pre", "user_reader_backgroud", 1);
		// Guards against an out-of-range stored index, including a raw id that setUserBackgroundId
		// stored when it found no match. Every index from 0 to 4 must be valid for
		// BACKGROUND_ID_GROUP.
		if (index<0||index>=5) {
			index =1;
		}
		return Constant.BACKGROUND_ID_GROUP[index];
	}
	/**
	 * Stores the index of the given background id
	 * @param id
	 * @return
	 */
	public boolean setUserBackgroundId(int id){
		// Constant keeps the id itself, while the preference stores its position in
		// BACKGROUND_ID_GROUP.
		Constant.BACKGROUND_USER=id;
		// Rewrites id to its matching index. If no entry matches, the raw id is stored, and
		// getUserBackGround falls back to index 1 when that value lies outside 0..4.
		for(int i=0;i<Constant.BACKGROUND_ID_GROUP.length;i++){
			if (id==Constant.BACKGROUND_ID_GROUP[i]) {
				id=i;
			}
		}
		return PreferenceUtil.writeIntValue(context, "reader_pre", "user_reader_backgroud", id);
	}
	
	/**
	 * Defaults to 0. The color getters' fallback uses this value as a row index into
	 * COLOR_MODE_SET.
	 */
	public int getUserColorModeDayOrNight(){
		return PreferenceUtil.readIntValue(context,"reader_pre", "day_ro_night", 0);
	}
	
	public boolean setUserColorModeDayOrNight(int value){
		Constant.COLOR_DAY_OR_NIGHT=value;
		return PreferenceUtil.writeIntValue(context, "reader_pre", "day_ro_night", value);
	}
	
	
	
	
	/**
	 * Column 0 of the matching COLOR_PAGE row. The COLOR_MODE_SET fallback applies only when the
	 * id isn't in BACKGROUND_ID_GROUP.
	 */
	public int getTextColor(){

		// Rows of COLOR_PAGE line up with BACKGROUND_ID_GROUP by position, so the matching index i
		// selects that background's colors.
		int id=getUserBackGround();
		for(int i=0;i<Constant.BACKGROUND_ID_GROUP.length;i++){
			if (id==Constant.BACKGROUND_ID_GROUP[i]) {
				return Constant.COLOR_PAGE[i][0];
			}
		}
		return Constant.COLOR_MODE_SET[Constant.COLOR_DAY_OR_NIGHT][0];
	}
	
	/**
	 * Same lookup as getTextColor, but returns column 1 of the row.
	 */
	public int getBackageColor(){
		
		int id=getUserBackGround();
		for(int i=0;i<Constant.BACKGROUND_ID_GROUP.length;i++){
			if (id==Constant.BACKGROUND_ID_GROUP[i]) {
				return Constant.COLOR_PAGE[i][1];
			}
		}
		
		return Constant.COLOR_MODE_SET[Constant.COLOR_DAY_OR_NIGHT][1];
	}
	
	/**
	 * Same lookup again, returning column 2.
	 */
	public int getInfoTextColor(){
		int id=getUserBackGround();
		for(int i=0;i<Constant.BACKGROUND_ID_GROUP.length;i++){
			if (id==Constant.BACKGROUND_ID_GROUP[i]) {
				return Constant.COLOR_PAGE[i][2];
			}
		}
		return Constant.COLOR_MODE_SET[Constant.COLOR_DAY_OR_NIGHT][2];
	}
	
	/**
	 * Defaults to true until false is written. Both flags live in reader_pre under keys taken from
	 * Constant.
	 */
	public boolean isReaderFastUse(){
		return PreferenceUtil.readBooleanValue(context,
				"reader_pre", Constant.READER_PAGE_OPERA_KEY, true);	
	}
	
	public void setReaderFastUse(boolean isUse){
		PreferenceUtil.writeBooleanValue(context,
				"reader_pre", Constant.READER_PAGE_OPERA_KEY, isUse);	
	}
	
	
	public boolean isReaderFastUseGundong(){
		return PreferenceUtil.readBooleanValue(context,
				"reader_pre", Constant.READER_PAGE_OPERA_GUNDONG_KEY, true);	
	}
	
	public void setReaderFastUseGundong(boolean isUse){
		PreferenceUtil.writeBooleanValue(context,
				"reader_pre", Constant.READER_PAGE_OPERA_GUNDONG_KEY, isUse);	
	}
	
	/**
	 * 重置设置为默认值
	 */
	public void reset(){
		// These defaults match the getters' read defaults. Going through the setters also
		// refreshes Constant. Index 1 of BACKGROUND_ID_GROUP is the same fallback that
		// getUserBackGround uses. The two boolean flags are left unchanged.
		setUserFontSize(19);
		setUserLinePadding(2);
		setUserBackgroundId(Constant.BACKGROUND_ID_GROUP[1]);
		setUserColorModeDayOrNight(0);
	}
	
	
}

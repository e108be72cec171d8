/*
 * Holds one category parsed by Gson: its name and remote file URLs, plus localPaths, which does
 * not come from the JSON and is set later by code.
 */
package admin.example.com.blenderphoto.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecordsItem{

	@SerializedName("catName")
	private String catName;

	@SerializedName("fileUrls")
	private List<String> fileUrls;
	/**
	 * Null until set; the selection screen opens this category's downloaded images only when this
	 * list has as many entries as fileUrls.
	 */
	private ArrayList<String> localPaths;

	public String getCatName(){
		return catName;
	}
	public void setLocalPaths(ArrayList<String> localPaths){
		this.localPaths=localPaths;
	}
	public ArrayList<String> getLocalPaths(){
		return localPaths;
	}

	public List<String> getFileUrls(){
		return fileUrls;
	}

	@Override
	public String toString(){
		return 
			"RecordsItem{" + 
			"catName = '" + catName + '\'' + 
			",fileUrls = '" + fileUrls + '\'' + 
			"}";
		}
}

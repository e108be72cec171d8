/*
 * Gson model for the bundled exposure JSON: a list of records, each one background category with
 * its files.
 */
package admin.example.com.blenderphoto.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category{

	@SerializedName("records")
	private List<RecordsItem> records;

	public List<RecordsItem> getRecords(){
		return records;
	}

	@Override
	public String toString(){
		return 
			"Category{" + 
			"records = '" + records + '\'' + 
			"}";
		}
}

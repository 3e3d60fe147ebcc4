/*
 * Read-only mapping of rows in the "country" table: ORMLite fills the fields when loading rows,
 * and the class offers only getters, with no constructor or setters of its own.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName ="country")
public class CountryInformationBean
{
	@DatabaseField
	private String CountryEnglishName;
	@DatabaseField
	private String CountryCode;
	/**
	 * The column names contain spaces, so columnName links them to fields whose names use
	 * underscores.
	 */
	@DatabaseField(columnName="Min NSN")
	private String Min_NSN;
	@DatabaseField (columnName="Max NSN")
	private String Max_NSN;
	@DatabaseField
	private String Nationality;
	public String getCountryEnglishName()
	{	
		return CountryEnglishName;
	}
	public String getCountryCode()
	{
		return CountryCode;
	}
	public String getMin_NSN() 
	{
		return Min_NSN;
	}
	
	public String getMax_NSN() 
	{
		return Max_NSN;
	}
	
	public String getNationality() 
    {
		return Nationality;
	}	
	
}

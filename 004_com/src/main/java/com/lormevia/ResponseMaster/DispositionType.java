/*
 * A disposition type record that resolves its implementing class when it is constructed.
 */
package com.lormevia.ResponseMaster;

public class DispositionType {
	public String DispositionName;
	public boolean RequiresDetailedDispositionFile;
	private String ImplementingClassName;
	public Class<?> ImplementingClass;
	protected DispositionType(String sDispositionName,boolean bRequiresDetailedDispositionFile,String sImplementingClassName) throws ClassNotFoundException
	{
		DispositionName=sDispositionName;
		RequiresDetailedDispositionFile=bRequiresDetailedDispositionFile;
		ImplementingClassName=sImplementingClassName;
		// The class is loaded eagerly, so an unknown name fails at construction with
		// ClassNotFoundException instead of failing later at use.
		ImplementingClass=Class.forName(ImplementingClassName);
	}
}

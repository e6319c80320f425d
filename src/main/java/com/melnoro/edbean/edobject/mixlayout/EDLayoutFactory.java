/*
 * Creates layouts for one fixed mode, through a listener when one is given, else by reflection.
 */
package com.melnoro.edbean.edobject.mixlayout;

import com.melnoro.edbean.edobject.Enum.LayoutMode;

public class EDLayoutFactory<T extends EDLayout> {
	private final Class<T> clazz;
	private final LayoutMode type;
	private final OnLayoutCreateListener listener;
	
	public interface OnLayoutCreateListener{
		EDLayout onCreateLayout(LayoutMode mode);
	}
	public EDLayoutFactory(LayoutMode mode, Class<T> clz, OnLayoutCreateListener lsnt){
		listener = lsnt;
		type = mode;
		clazz = clz;
	}
	/**
	 * Reflection needs a public constructor taking a LayoutMode; any failure, listener errors
	 * included, is rethrown unchecked.
	 */
	public EDLayout create(){
		try{
			if(listener != null)
				return listener.onCreateLayout(type);
			else return clazz.getConstructor(LayoutMode.class).newInstance(type);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
}

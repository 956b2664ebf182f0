/*
 * Holds a contact's two search spellings, kept in SortModel.sortToken and carried in its parcel.
 */
package com.cytavo.toastcorp.model;

/**
 * The spellings a contact is searched by: simpleSpell holds the initials ("zs") and wholeSpell the
 * whole spelling ("zhangsan"). Both start empty, as ContactsActivity.parseSortToken appends to them.
 */
public class SortToken {
	public String simpleSpell = "";
	public String wholeSpell = "";
}

/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.telvefen.adapter;

public class AdapterWhoDeceased {

}

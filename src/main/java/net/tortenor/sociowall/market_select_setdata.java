/*
 * Holds one grid cell's selection as a string, starting at "0" when created by
 * market_place_selection.
 */
package net.tortenor.sociowall;

public class market_select_setdata {
	String selected;
	public market_select_setdata(String selection){
		this.selected = selection;
	}

	public void set_selection(String number){
		this.selected = number;
	}

	public String get_selected(){
		return selected;
	}

}

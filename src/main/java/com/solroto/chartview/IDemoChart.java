/*
 * Contract for a chart entry: name and description strings, plus execute returning an Intent built
 * from a Context.
 */
package com.solroto.chartview;

import android.content.Context;
import android.content.Intent;

public interface IDemoChart {
	  public static final String NAME = "name";
	  public static final String DESC = "desc";

	  String getName();

	  String getDesc();

	  Intent execute(Context context);
}

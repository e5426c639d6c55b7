/*
 * Supplies instrument names as rows for a list or spinner backed by the given Instrument list.
 * getView inflates the app's item_instrument layout and writes the name in black. getDropDownView
 * uses the platform's spinner drop-down item instead.
 */
package es.obrirex.musicstudio.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.obrirex.musicstudio.R;

import java.util.List;

public class InstrumentArrayAdapter extends ArrayAdapter<Instrument>{
	private List<Instrument> instrumentList;
	private Context context;
	
	public InstrumentArrayAdapter(Context context, int resource,
			List<Instrument> instrumentList) {
		super(context,resource,instrumentList);
		this.instrumentList = instrumentList;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_instrument, parent, false);
        // If filling the row fails, for example for a position out of range, the error is printed
        // and the empty inflated row is still returned.
        try {
        	Instrument instrument = instrumentList.get(position);
        	TextView textViewInstrumentName = (TextView) rowView.findViewById(R.id.textViewInstrumentName);
        	textViewInstrumentName.setText(instrument.getName());
        	textViewInstrumentName.setTextColor(Color.BLACK);
		} catch (Exception e) {
			e.printStackTrace();
		}
        return rowView;
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Unlike getView, this method has no catch, so a bad position throws to the caller.
		Instrument instrument = instrumentList.get(position);
		// The cast relies on the platform layout's root view being a TextView.
		TextView textview =  (TextView) inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		textview.setText(instrument.getName());
		return textview;
	}

}

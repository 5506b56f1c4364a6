/*
 * Mirrors one scroll bar's position onto another by proportion. The source value divided by its
 * maximum minus its parent's height gives a fraction, which is applied to the other bar's maximum
 * minus that same height. setOtherScrollBar must be called before the first event, since both
 * branches move that bar.
 */
package com.garvivik.find_perso.gui.search;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

public class ScrollSyncListener implements AdjustmentListener {
	JScrollBar otherScrollBar;
	int lastValue;
	public void setOtherScrollBar(JScrollBar sb) {
		this.otherScrollBar = sb;
	}
	
	public void adjustmentValueChanged(AdjustmentEvent e) {
		JScrollBar sb = (JScrollBar)e.getSource();
		
		int end = sb.getMaximum() - ((int)sb.getParent().getSize().getHeight() - 3);
		
		if (lastValue == 0 &&  end == sb.getValue()+1 ) {
			sb.setValue(0);
			otherScrollBar.setValue(0);
		} else {

			double size = sb.getParent().getSize().getHeight();
			// Example: maximum 1000, parent height 200 and value 400 give 400 / 800 = 0.5; another
			// maximum of 600 then yields (600 - 200) * 0.5 = 200.
			double sbValue = sb.getValue()/(sb.getMaximum()-size);
		
			double pos = (otherScrollBar.getMaximum()-size)*sbValue;
		
			otherScrollBar.setValue((int)pos);
		}
		
		this.lastValue = sb.getValue();
	}
}

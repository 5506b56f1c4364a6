/*
 * A list of stored reads, each pairing a DataType with its data string, with no behaviour added to
 * ArrayList.
 */
package com.ellevio.lib.reader.params;

import com.ellevio.lib.reader.types.DataType;

import java.util.ArrayList;
import java.util.Locale;

public class StoredDataList extends ArrayList<StoredDataList.StoredData> {

	private static final long serialVersionUID = 1L;

	/**
	 * Inner (non-static) class, so creating one needs an enclosing list, as in list.new
	 * StoredData(type, data).
	 */
	public class StoredData {

		private DataType type;
		private String data;

		public StoredData() {
			type = DataType.Unknown;
			data = "";
		}

		public StoredData(DataType type, String data) {
			this.type = type;
			this.data = data;
		}

		public DataType getType() {
			return type;
		}

		public void setType(DataType type) {
			this.type = type;
		}

		public String getData() {
			return data;
		}

		public void setData(String data) {
			this.data = data;
		}

		@Override
		public String toString() {
			// Prints the type label, then the data in brackets, such as "Tag, [...]".
			return String.format(Locale.US, "%s, [%s]", type, data);
		}
	}
}

package com.ellevio.lib.atx88;

import com.ellevio.lib.transport.ATransport;

// The AT388: an n88 reader (ATx88 protocol, UHF and barcode modules found at connect).
public class AT388Reader extends ATn88Reader
{

	/*
	 * Constructor & Destructor
	 */
	public AT388Reader(ATransport transport)
	{
		super(transport);

		TAG = AT388Reader.class.getSimpleName();

	}

}

package com.lormevia.ResponseMaster;

class CUserInput implements Runnable
{
	@Override
	public void run()
	{
		// The first key press followed by enter shuts us down
		byte[] nInputBuffer = new byte[1];
		try
		{
			System.in.read( nInputBuffer );
		}
		catch (Exception e)
		{
			// Read failures are ignored; shut down regardless
		}

		CMain.Shutdown();
	}
}

/*
 * Renders the monitor's message-category history as PNG charts and an auto-refreshing HTML page,
 * all in one output directory. Initialize must run first: it checks or creates the directory and
 * fixes the path prefix that every later write uses. MakeOutput then pulls current-day,
 * per-minute, per-day and windowed totals from a HistoricalChartsDataManager. It draws four line
 * charts, each with one series per category plus a Total series, and three pie charts, saving each
 * through SaveChart. Last it writes default.html, which names the seven images by the same file
 * names. Write failures for charts and the page are logged, not thrown.
 */
package com.lormevia.ResponseMaster.monitor;

import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.ResponseMasterException;
import com.lormevia.ResponseMaster.SimpleDateFormat;
import com.lormevia.ResponseMaster.eCategories;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class HistoricalChartsOutput
{
	/**
	 * Built in Initialize with the default time zone; it formats the timestamps shown in chart
	 * titles and on the HTML page.
	 */
	private SimpleDateFormat dateFormatter;
	/**
	 * Once Initialize succeeds, this holds an absolute directory path ending in the platform
	 * separator, so file names are simply appended to it.
	 */
	private String sOutputDirectory;
	private TimeZone outputTimezone;

	public HistoricalChartsOutput()
	{
	}

	/**
	 * Trailing slashes and backslashes are stripped before the check, so "out/" and "out\\" both
	 * resolve to "out". A missing directory is created along with any parents. If it can't be
	 * created, or the path exists but is not a directory, the problem is logged and thrown as
	 * ResponseMasterException.
	 */
	public void Initialize(String sOutputDirectory) throws ResponseMasterException
	{
		this.outputTimezone = TimeZone.getDefault();
		this.dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", this.outputTimezone);

		this.sOutputDirectory = sOutputDirectory;
		while (this.sOutputDirectory.endsWith("/") || this.sOutputDirectory.endsWith("\\"))
			this.sOutputDirectory = this.sOutputDirectory.substring(0, this.sOutputDirectory.length() - 1);

		CMonitorManager.LogSystem("Output directory=" + this.sOutputDirectory);
		File fileOutputDirectory = new File(this.sOutputDirectory);
		if (!fileOutputDirectory.exists())
		{
			CMonitorManager.LogSystem("Output directory doesn't exist. It will be created.");
			// if it doesn't exist, go ahead and create it
			if (!fileOutputDirectory.mkdirs())
			{
				CMonitorManager.LogError(fileOutputDirectory.getAbsolutePath() + " could not be created.");
				throw new ResponseMasterException(fileOutputDirectory.getAbsolutePath() + " could not be created.");
			}
			else
			{
				CMonitorManager.LogSystem(fileOutputDirectory.getAbsolutePath() + " was successfully created");
			}
		}
		else if (!fileOutputDirectory.isDirectory())
		{
			CMonitorManager.LogError(fileOutputDirectory.getAbsolutePath() + " exists, but is not a directory.");
			throw new ResponseMasterException(fileOutputDirectory.getAbsolutePath() + " exists, but is not a directory.");
		}

		// The separator is appended once here so that SaveChart and WriteHtml can concatenate file
		// names directly onto this path.
		this.sOutputDirectory = fileOutputDirectory.getAbsolutePath() + File.separator;
	}

	/**
	 * Charts are written before the page. I/O errors in either step are only logged, so the page
	 * is still written even if a chart fails to save.
	 */
	public void MakeOutput(HistoricalChartsDataManager historicalChartsDataManager)
	{
		GenerateMinuteCharts(historicalChartsDataManager);

		WriteHtml();
	}

	/**
	 * Builds a fixed page with CRLF line endings that refreshes every 60 seconds and embeds the
	 * seven chart PNGs by relative name, so it must sit in the same directory as the images. Each
	 * call overwrites default.html rather than appending to it.
	 */
	private void WriteHtml()
	{
		Date now = new Date();

		StringBuffer sbHtml = new StringBuffer();
		sbHtml.append("<HTML>\r\n");
		sbHtml.append(" <HEAD>\r\n");
		sbHtml.append("  <TITLE>ResponseMaster charts, as of " + dateFormatter.format(now) + "</TITLE>\r\n");
		sbHtml.append("  <META HTTP-EQUIV=\"REFRESH\" CONTENT=\"60\">\r\n");
		sbHtml.append(" </HEAD>\r\n");
		sbHtml.append(" <BODY>\r\n");
		sbHtml.append("  ResponseMaster charts, as of " + dateFormatter.format(now) + "<br>\r\n");
		// Each image name must match a file name passed to a chart method in GenerateMinuteCharts,
		// plus the ".png" that SaveChart adds.
		sbHtml.append("  <img src=\"minute-trend-smoothed.png\" alt=\"Smoothed Minute Trend\"><br><br><br>\r\n");
		sbHtml.append("  <img src=\"minute-trend.png\" alt=\"Minute Trend\"><br><br><br>\r\n");
		sbHtml.append("  <img src=\"categories-today.png\" alt=\"Today's Categorization\"><br><br><br>\r\n");
		sbHtml.append("  <img src=\"day-trend-smoothed.png\" alt=\"Smoothed Day Trend\"><br><br><br>\r\n");
		sbHtml.append("  <img src=\"day-trend.png\" alt=\"Day Trend\"><br><br><br>\r\n");
		sbHtml.append("  <img src=\"categories-24-hours.png\" alt=\"Last 24 Hours Categorization\"><br><br><br>\r\n");
		sbHtml.append("  <img src=\"categories-1-hour.png\" alt=\"Last 1 Hour Categorization\"><br><br><br>\r\n");
		sbHtml.append(" </BODY>\r\n");
		sbHtml.append("</HTML>\r\n");

		FileWriter fileWriter = null;
		try
		{
			fileWriter = new FileWriter(this.sOutputDirectory + "default.html", false);
			fileWriter.write(sbHtml.toString());
			fileWriter.close();
		}
		catch (IOException e)
		{
			CMonitorManager.LogError("Error writing html file", e);
		}
		finally
		{
			if (fileWriter != null)
			{
				try
				{
					fileWriter.close();
				}
				catch (IOException e)
				{
					CMonitorManager.LogError("Error closing html file", e);
				}
			}
		}
	}

	/**
	 * Produces all seven charts, not only minute ones. These are a pie of the current day, titled
	 * with the current minute's timestamp, and raw and smoothed line charts for both the minute
	 * and daily histories. It also draws pies totalled over the last 24 hours and the last hour,
	 * both ending now.
	 */
	private void GenerateMinuteCharts(HistoricalChartsDataManager historicalChartsDataManager)
	{
		CMonitorManager.LogTrace("Generating Minute Charts");

		HistoricalChartsData todaysData = historicalChartsDataManager.GetCurrentDay();
		HistoricalChartsData thisMinutesData = historicalChartsDataManager.GetCurrentMinute();
		CreatePieChart(todaysData,
				"Categorization for Today as of " + dateFormatter.format(thisMinutesData.TimeStamp),
				"categories-today");

		// Smoothing arguments of 0 and 0 leave each plotted value as that bucket's own count.
		CreateLineChartWithCategories(historicalChartsDataManager.GetAllMinuteData(), "Categorization Trend",
				Calendar.MINUTE, 0, 0, "minute-trend");

		CreateLineChartWithCategories(historicalChartsDataManager.GetAllDailyData(),
				"Long Term Categorization Trend", Calendar.DATE, 0, 0, "day-trend");

		// do smoothed version
		CreateLineChartWithCategories(historicalChartsDataManager.GetAllMinuteData(),
				"30 Minute Moving Average Categorization Trend", Calendar.MINUTE, 29, 00,
				"minute-trend-smoothed");

		// A back window of 6 with no forward window averages each day with up to six older days
		// that lie within six days of it, so up to 7 values in all; the minute version uses 29 for
		// up to 30 values.
		CreateLineChartWithCategories(historicalChartsDataManager.GetAllDailyData(),
				"7 Day Moving Average Categorization Trend", Calendar.DATE, 6, 0, "day-trend-smoothed");

		// create last 24 hours chart
		Calendar now = Calendar.getInstance();
		// Both windows are cloned from the one captured now, so the 24-hour and 1-hour totals and
		// their titles end at the same instant.
		Calendar twentyFourHoursAgo = (Calendar) now.clone();
		twentyFourHoursAgo.add(Calendar.HOUR_OF_DAY, -24);

		HistoricalChartsData past24HourData = historicalChartsDataManager.GetTotalMinuteData(twentyFourHoursAgo
				.getTime(), now.getTime());
		CreatePieChart(past24HourData,
				"Categorization for Last 24 Hours as of " + dateFormatter.format(now.getTime()),
				"categories-24-hours");

		// create last 1 hours chart
		Calendar onehoursAgo = (Calendar) now.clone();
		onehoursAgo.add(Calendar.HOUR_OF_DAY, -1);

		HistoricalChartsData lastHourData = historicalChartsDataManager.GetTotalMinuteData(onehoursAgo.getTime(),
				now.getTime());
		CreatePieChart(lastHourData,
				"Categorization for Last 1 Hour as of " + dateFormatter.format(now.getTime()),
				"categories-1-hour");

		CMonitorManager.LogTrace("Finished Generating Minute Charts");
	}

	private void SaveChart(JFreeChart chart, String sFilename)
	{
		try
		{
			// Each chart is written as a 750 by 550 PNG in the output directory, replacing any
			// earlier file of that name; an IOException is logged and that chart is skipped.
			ChartUtilities.saveChartAsPNG(new File(sOutputDirectory + sFilename + ".png"), chart, 750, 550);
		}
		catch (IOException e)
		{
			CMonitorManager.LogError("Error saving chart to disk", e);
		}
	}

	/**
	 * Plots one series per category, named from its ID, plus a Total series. The x value is the
	 * whole number of units (minutes or days) before the reference time, negated so older points
	 * lie further left. Each y value averages the entry with up to iSmoothUp higher-index entries
	 * that are no more than iSmoothUp units older, and up to iSmoothDown lower-index entries no
	 * more than iSmoothDown units newer. Null entries are skipped and don't count toward the
	 * divisor. Element 0 must be non-null, because its category array length sets the number of
	 * series.
	 */
	private void CreateLineChartWithCategories(HistoricalChartsData[] historicalChartsData, String sTitle, int iUnit,
			int iSmoothUp, int iSmoothDown, String sFileName)
	{
		final long MILLISECONDS_PER_MINUTE = 60 * 1000;
		// That is 86,400,000 ms, which fits in int arithmetic before it is widened to long.
		final long MILLISECONDS_PER_DAY = 24 * 60 * 60 * 1000;

		String sDomainTitle;
		long lMillisecondsPerUnit;
		TimeZone zoneToUse;
		// Any unit other than MINUTE is treated as days, and daily ages are measured in the daily
		// data's own zone rather than the default zone.
		if (iUnit == Calendar.MINUTE)
		{
			sDomainTitle = "Minutes Ago";
			lMillisecondsPerUnit = MILLISECONDS_PER_MINUTE;
			zoneToUse = TimeZone.getDefault();
		}
		else
		{
			sDomainTitle = "Days Ago";
			lMillisecondsPerUnit = MILLISECONDS_PER_DAY;
			zoneToUse = HistoricalChartsDataManager.dailyDataTimezone;
		}
		XYSeriesCollection dataset = new XYSeriesCollection();

		XYSeries series;

		Calendar currentTimerTime = Calendar.getInstance(zoneToUse);
		// The reference time is taken after TruncateToField is applied with the unit, and every x
		// value measures an entry's age from this reference.
		HistoricalChartsDataManager.TruncateToField(currentTimerTime, iUnit);
		long lCurrentTime = currentTimerTime.getTimeInMillis();

		for (int i = 0; i < historicalChartsData[0].MessagesByCategory.length; i++)
		{
			// create series
			series = new XYSeries(eCategories.GetCategoryNameFromID(i));
			dataset.addSeries(series);

			for (int j = 0; j < historicalChartsData.length; j++)
			{
				if (historicalChartsData[j] != null)
				{
					// The average starts from this entry alone, and iCount becomes the divisor.
					int iCount = 1;
					long lTotal = historicalChartsData[j].MessagesByCategory[i];
					long lBaseTime = historicalChartsData[j].TimeStamp.getTime();

					// add previous points for smoothing
					for (int k = 1; k <= iSmoothUp; k++)
					{
						if (j + k < historicalChartsData.length && historicalChartsData[j + k] != null)
						{
							// With minute data and iSmoothUp of 29, an entry 29 minutes older is
							// included but one 30 minutes older is not, even if it sits within the
							// next 29 indexes because of gaps.
							if (lBaseTime - historicalChartsData[j + k].TimeStamp.getTime() <= iSmoothUp
									* lMillisecondsPerUnit)
							{
								iCount++;
								lTotal += historicalChartsData[j + k].MessagesByCategory[i];
							}
						}
					}

					// add future points for smoothing
					for (int k = 1; k <= iSmoothDown; k++)
					{
						// With iSmoothDown of 0, as in every call from GenerateMinuteCharts, this
						// loop adds nothing.
						if (j >= k && historicalChartsData[j - k] != null)
						{
							if (historicalChartsData[j - k].TimeStamp.getTime() - lBaseTime <= iSmoothDown
									* lMillisecondsPerUnit)
							{
								iCount++;
								lTotal += historicalChartsData[j - k].MessagesByCategory[i];
							}
						}
					}

					// Add the data point to the series
					series.add(-1 * (lCurrentTime - historicalChartsData[j].TimeStamp.getTime())
							/ lMillisecondsPerUnit, 1.0 * lTotal / iCount);
				}
			}
		}

		// create total usage series
		series = new XYSeries("Total");
		dataset.addSeries(series);

		for (int j = 0; j < historicalChartsData.length; j++)
		{
			if (historicalChartsData[j] != null)
			{
				int iCount = 1;
				// Same averaging as the category loop, but applied to each entry's getTotal value.
				long lTotal = historicalChartsData[j].getTotal();
				long lBaseTime = historicalChartsData[j].TimeStamp.getTime();

				// add previous points for smoothing
				for (int k = 1; k <= iSmoothUp; k++)
				{
					if (j + k < historicalChartsData.length && historicalChartsData[j + k] != null)
					{
						if (lBaseTime - historicalChartsData[j + k].TimeStamp.getTime() <= iSmoothUp
								* lMillisecondsPerUnit)
						{
							iCount++;
							lTotal += historicalChartsData[j + k].getTotal();
						}
					}
				}

				// add future points for smoothing
				for (int k = 1; k <= iSmoothDown; k++)
				{
					if (j >= k && historicalChartsData[j - k] != null)
					{
						if (historicalChartsData[j - k].TimeStamp.getTime() - lBaseTime <= iSmoothDown
								* lMillisecondsPerUnit)
						{
							iCount++;
							lTotal += historicalChartsData[j - k].getTotal();
						}
					}
				}

				// Add the data point to the series
				series.add(-1 * (lCurrentTime - historicalChartsData[j].TimeStamp.getTime())
						/ lMillisecondsPerUnit, 1.0 * lTotal / iCount);
			}
		}

		NumberAxis domainAxis = new NumberAxis(sDomainTitle);
		// Turned off so the auto range follows the data's ages instead of being forced to reach
		// zero.
		domainAxis.setAutoRangeIncludesZero(false);
		NumberAxis rangeAxis = new NumberAxis("Number of Messages");

		// Draws both the connecting lines and a marker at each point.
		XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer(true, true);
		XYPlot plot = new XYPlot(dataset, domainAxis, rangeAxis, renderer);
		plot.setOrientation(PlotOrientation.VERTICAL);
		// Passing true adds a legend listing the series names.
		JFreeChart chart = new JFreeChart(sTitle, JFreeChart.DEFAULT_TITLE_FONT, plot, true);

		SaveChart(chart, sFileName);
	}

	/**
	 * Categories with a count of zero or less get no slice, so all-zero data yields an empty pie,
	 * while the title still shows the total from getTotal.
	 */
	private void CreatePieChart(HistoricalChartsData pieChartData, String sTitle, String sFileName)
	{
		DefaultPieDataset dataset = new DefaultPieDataset();
		for (int j = 0; j < pieChartData.MessagesByCategory.length; j++)
		{
			long lCategoryData = pieChartData.MessagesByCategory[j];
			if (lCategoryData > 0)
				dataset.setValue(eCategories.GetCategoryNameFromID(j), lCategoryData);
		}

		sTitle += " Total Messages=" + pieChartData.getTotal();

		PiePlot piePlot = new PiePlot(dataset);
		// Labels read as name = count (percentage).
		piePlot.setLabelGenerator(new StandardPieSectionLabelGenerator("{0} = {1} ({2})"));
		// No top inset; 5 on the left, bottom and right.
		piePlot.setInsets(new RectangleInsets(0, 5, 5, 5));
		JFreeChart chart = new JFreeChart(sTitle, JFreeChart.DEFAULT_TITLE_FONT, piePlot, true);

		SaveChart(chart, sFileName);
	}
}

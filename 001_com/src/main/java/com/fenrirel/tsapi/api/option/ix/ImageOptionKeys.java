/*
 * Collects option-name string constants, with no state or methods. Nothing here ties a key to a
 * value type. DEFAULT_FONT and FONT_ALIAS repeat the text used in OptionKeys.
 */
package com.fenrirel.tsapi.api.option.ix;

public class ImageOptionKeys {
    /**
     * These three share the "database" prefix.
     */
    public static final String DATABASE_FIT_TO_PAGE = "databaseFitToPage";
    public static final String DATABASE_SHOW_GRID_LINES = "databaseShowGridLines";
    public static final String DATABASE_SHOW_HEADINGS = "databaseShowHeadings";

    public static final String DEFAULT_FONT = "defaultFont";
    public static final String DEFAULT_MARGINS = "defaultMargins";

    public static final String FALLBACK_FORMAT = "fallbackFormat";
    public static final String TIFF_OPTIONS = "tiffOptions";
    public static final String FONT_ALIAS = "fontAlias";

    /**
     * Page-range keys, followed by the keys sharing the "spreadsheet" prefix.
     */
    public static final String START_PAGE = "startPage";
    public static final String END_PAGE = "endPage";
    public static final String USE_PAGE_RANGE = "usePageRange";
    public static final String SPREADSHEET_PAGE_DIRECTION = "spreadsheetPageDirection";
    public static final String SPREADSHEET_FIT_TO_PAGE = "spreadsheetFitToPage";
    public static final String SPREADSHEET_SHOW_GRID_LINES = "spreadsheetShowGridLines";
    public static final String SPREADSHEET_SHOW_HEADINGS = "spreadsheetShowHeadings";
    public static final String SPREADSHEET_SCALE_PERCENTAGE = "spreadsheetScalePercentage";
    public static final String SPREADSHEET_SCALE_X_PAGES_HIGH = "spreadsheetScaleXPagesHigh";
    public static final String SPREADSHEET_SCALE_X_PAGES_WIDE = "spreadsheetScaleXPagesWide";
    public static final String USE_DOCUMENT_PAGE_SETTINGS = "useDocumentPageSettings";

    /**
     * The last two keys are the pair sharing the "graphic" prefix.
     */
    public static final String GRAPHIC_HEIGHT = "graphicHeight";
    public static final String GRAPHIC_WIDTH = "graphicWidth";
    
}

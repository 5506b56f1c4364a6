/*
 * Builds and runs the launcher's main window from an XML configuration chosen by operating system,
 * language and the SKU named in autorun.inf. The constructor calls jbInit, which first loads the
 * configuration through getConfig and then places eleven fixed-position install buttons on an
 * image panel. Every button click goes to MainInstallLink_mouseClicked. That method sends buttons
 * with one action to SingleAction_mouseClicked and all others to MultipleAction_mouseClicked.
 * Those two handle disk changes, show dialogs through the shared static DialogManager and run each
 * command in a ProcessThread, while the event thread polls and repaints.
 */
package com.borland.integration.tools.launcher;

import com.borland.integration.tools.launcher.dtd.Action;
import com.borland.integration.tools.launcher.dtd.Button;
import com.borland.integration.tools.launcher.dtd.ButtonAction;
import com.borland.integration.tools.launcher.dtd.Command;
import com.borland.integration.tools.launcher.dtd.LauncherConfig;
import com.borland.integration.tools.launcher.dtd.Sku;
import com.borland.integration.tools.launcher.state.StateUtil;
import com.borland.integration.tools.launcher.util.DialogManager;
import com.borland.integration.tools.launcher.util.DialogSelectInstall;
import com.borland.integration.tools.launcher.util.JInstallButton;
import com.borland.integration.tools.launcher.util.JPicturePanel;
import com.borland.integration.tools.launcher.util.LauncherXmlUtils;
import com.borland.integration.tools.launcher.util.ProcessThread;
import com.borland.integration.tools.util.IniFile;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.border.Border;

public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1001L;
	JPicturePanel Page1;
	JPicturePanel Page2;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	Border border1;
	Border border2;
	JInstallButton InstallButton1;
	JInstallButton InstallButton2;
	JInstallButton InstallButton3;
	JInstallButton InstallButton4;
	JInstallButton InstallButton5;
	JInstallButton InstallButton6;
	JInstallButton InstallButton7;
	JInstallButton InstallButton8;
	JInstallButton InstallButton9;
	JInstallButton InstallButton10;
	JInstallButton InstallButton11;
	XYLayout xYLayout1 = new XYLayout();
	XYLayout xYLayout2 = new XYLayout();
	/**
	 * Replaced by the CONFIG section of autorun.inf when getConfig can read that file; otherwise
	 * it stays an empty map.
	 */
	java.util.HashMap cfgResources = new HashMap();
	LauncherConfig launcherConfig = null; // config information for entire launcher
	Sku launcherSkuConfig = null; // config information just for the release activated

	/**
	 * Starts as the number of configured buttons and is then raised once for each created button
	 * that reports itself enabled.
	 */
	int btnCount = 0;

	static final String DEFAULT_SKU = "ENT";
	static final String currentOS = System.getProperty("os.name").toLowerCase();
	static final String slash = System.getProperty("file.separator");
	/**
	 * True when the lower-cased os.name starts with "mac"; it suppresses repaints while commands
	 * run and suppresses the final completion message.
	 */
	static final boolean isMac = (currentOS.substring(0, 3).equals("mac"));
	// initial non-default values
	static String currentLanguage = System.getProperty("user.language").toLowerCase();
	String SKU;
	String LANG;

	/**
	 * Created at the start of jbInit and also used by the window listener; every dialog in this
	 * class goes through it.
	 */
	static DialogManager theDM;
	static final int valueInstall = 1; // corresponds to index of ok button in dialog
	static final int valueCancel = 0; // corresponds to index of cancel button in dialog

	ProcessThread btnProcess;
	/**
	 * Loop index of MultipleAction_mouseClicked, kept as a field rather than a local variable.
	 */
	int idx;
	String launcherPartner = "";
	String msg = "";
	boolean isDialogCall = false;
	/**
	 * Set while a disk-change action is being processed, so the run step waits before executing;
	 * it is cleared after each action.
	 */
	boolean isDiskChangeCall = false;
	boolean diskChangeMade = false;

	// Button dialog return vars
	private DialogSelectInstall installDialog;
	int installDialogRV;
	java.util.HashMap installDialogHashMapRV;
	int installDialogNumItemsRV;

	String widestString;
	launcher parent;

	public MainFrame() {
		// Without enabling window events, processWindowEvent would not receive WINDOW_CLOSING, and
		// closing the frame would not end the process.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		} catch (Exception e) {
			// Any failure in jbInit, such as a missing main image, is only printed, and the frame
			// is left partly built.
			e.printStackTrace();
		}
	}

	/**
	 * Builds the button for 1-based slot indexTemp from the SKU's button list. For a slot past the
	 * end, for example slot 9 with eight configured buttons, the button gets no Button object and
	 * an empty id, text, tooltip and colour. It also gets no actions and an empty locked text, so
	 * it is created unlocked. defaultLocked applies only when a configured button has no locked
	 * text, and defaultColor is used as the font name when the SKU font has none.
	 */
	private JInstallButton makeInstallButton(int indexTemp, String defaultLocked, String defaultColor) {
		indexTemp--; // the GUI displays buttons staring with 1, but the array starts with 0
		String theFontName = launcherSkuConfig.getFont().getName();
		String theID = "";
		String theButtonText = "";
		String theToolTip = "";
		String theColor = "";
		String theLocked = "";
		ButtonAction theAction[] = new ButtonAction[0];
		Button theButton = null;
		if (indexTemp < launcherSkuConfig.getButtonCount()) {
			theButton = launcherSkuConfig.getButton(indexTemp);
			theID = theButton.getId();
			theButtonText = theButton.getButtonTextText();
			theToolTip = theButton.getTooltipText();
			theColor = theButton.getColorText();
			theLocked = theButton.getLockedText();
			theAction = theButton.getButtonAction();
		}
		if (theButtonText == null)
			theButtonText = "";

		if (theToolTip == null)
			theToolTip = "";

		if (theColor == null)
			theColor = "";

		if (theLocked == null)
			theLocked = defaultLocked;

		if (theFontName == null)
			theFontName = defaultColor;

		JInstallButton theInstallButton;
		theInstallButton = new JInstallButton(theID, theButton, theButtonText, theToolTip, theAction, theLocked.equals("true"), theFontName, Font.BOLD, 12, theColor, widestString);
		// Every button shares this one click handler, which finds the button again from the event
		// source.
		theInstallButton.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				MainInstallLink_mouseClicked(e);
			}
		});
		return theInstallButton;
	}

	/**
	 * Order matters here. The dialog manager and configuration must exist before getMaxStrLen and
	 * makeInstallButton read launcherSkuConfig. The window listener must also receive the SKU
	 * config before the frame is opened.
	 */
	private void jbInit() throws Exception {
		theDM = new DialogManager(this);
		getConfig();
		// The longest configured button text is passed to every button, so all eleven receive the
		// same reference string.
		widestString = getMaxStrLen();
		String iconImage;
		// expects image name only without any preceding path
		iconImage = launcherSkuConfig.getIconImage();
		// A missing icon only prints a warning. Missing main or second images throw instead, which
		// aborts the rest of jbInit.
		if (iconImage == null || iconImage.length() == 0)
			System.err.println("Warning: IconImage not specified");

		else {
			// Images are loaded as class-path resources from the image folder beside this class.
			iconImage = "image/" + iconImage;
			this.setIconImage(new ImageIcon(MainFrame.class.getResource(iconImage)).getImage());
		}

		// expects image names only without any preceding path
		String mainImage = launcherSkuConfig.getMainImage();
		if (mainImage == null || mainImage.length() == 0)
			throw new RuntimeException("MainImage must be specified");
		String secondImage = launcherSkuConfig.getSecondImage();
		if (secondImage == null || secondImage.length() == 0)
			throw new RuntimeException("SecondImage must be specified");
		Page1 = new JPicturePanel(MainFrame.class.getResourceAsStream("image/" + mainImage));
		Page2 = new JPicturePanel(MainFrame.class.getResourceAsStream("image/" + secondImage));

		Page1.setLayout(xYLayout1);
		Page2.setLayout(xYLayout2);
		getContentPane().setLayout(gridBagLayout1);

		launcherPartner = launcherSkuConfig.getPartner().getName();
		if (launcherPartner == null)
			launcherPartner = "";

		// All eleven buttons are created whether or not the SKU defines that many;
		// makeInstallButton builds the extra ones from empty values.
		btnCount = launcherSkuConfig.getButton().length;
		// Support for variable length button list
		// Now create all eleven buttons;
		// keep track of how many buttons will actually be displayed.
		InstallButton1 = makeInstallButton(1, "false", "black");
		if (InstallButton1.isEnabled())
			btnCount++;
		InstallButton2 = makeInstallButton(2, "false", "black");
		if (InstallButton2.isEnabled())
			btnCount++;
		InstallButton3 = makeInstallButton(3, "false", "black");
		if (InstallButton3.isEnabled())
			btnCount++;
		InstallButton4 = makeInstallButton(4, "false", "black");
		if (InstallButton4.isEnabled())
			btnCount++;
		InstallButton5 = makeInstallButton(5, "false", "black");
		if (InstallButton5.isEnabled())
			btnCount++;
		InstallButton6 = makeInstallButton(6, "false", "black");
		if (InstallButton6.isEnabled())
			btnCount++;
		InstallButton7 = makeInstallButton(7, "false", "black");
		if (InstallButton7.isEnabled())
			btnCount++;
		InstallButton8 = makeInstallButton(8, "false", "black");
		if (InstallButton8.isEnabled())
			btnCount++;
		InstallButton9 = makeInstallButton(9, "false", "black");
		if (InstallButton9.isEnabled())
			btnCount++;
		InstallButton10 = makeInstallButton(10, "false", "black");
		if (InstallButton10.isEnabled())
			btnCount++;
		InstallButton11 = makeInstallButton(11, "false", "black");
		if (InstallButton11.isEnabled())
			btnCount++;

		// //////////////// Image Page /////////////////

		Page1.setMaximumSize(new Dimension(600, 400));
		Page1.setMinimumSize(new Dimension(600, 400));
		Page1.setPreferredSize(new Dimension(600, 400));
		// button positions are fixed so if only 2 buttons are defined, they will still
		// be where button 1 & 2 should be
		int btnPos = 150;
		int btnIncrement = 35;
		Page1.add(InstallButton1, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton2, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton3, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton4, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton5, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton6, new XYConstraints(18, btnPos, -1, 28));
		btnPos += btnIncrement;
		Page1.add(InstallButton7, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton8, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton9, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton10, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		Page1.add(InstallButton11, new XYConstraints(18, btnPos, -1, -1));
		btnPos += btnIncrement;
		// Only Page1 is placed in the content pane, centred in a single grid cell without
		// stretching.
		getContentPane().add(
				Page1,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		border1 = BorderFactory.createEmptyBorder();
		border2 = BorderFactory.createEmptyBorder();

		Page1.setBorder(border2);

		this.setSize(new Dimension(608, 434));
		this.setTitle(launcherSkuConfig.getTitleText());
		// The listener needs the SKU config for its administrator message, so the config is handed
		// over before the listener is registered.
		MainFrameWindowListener frameWindowListener = new MainFrameWindowListener();
		frameWindowListener.setLauncherSkuInfo(launcherSkuConfig);
		addWindowListener(frameWindowListener);
	}

	/**
	 * Returns the mapped string, or an empty string when the key is absent, so callers never get
	 * null.
	 */
	private String safeGetResource(java.util.HashMap cfgResources, String lookup) {
		String tmpStr = (String) cfgResources.get(lookup);
		String buff = ""; // Force no resource return to be null string
		if (tmpStr != null)
			buff = tmpStr;
		return buff;
	}

	// Overridden so we can exit when window is closed
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			System.exit(0);
		}
	}

	/**
	 * Reads autorun.inf from launcher.cdrootInitial to get SKU and LANG, builds the config
	 * resource name, unmarshals it and picks the matching SKU. If autorun.inf cannot be read, SKU
	 * falls back to ENT and the language stays the JVM's. A null config exits with status 1, and
	 * an unmatched SKU exits with status 2.
	 */
	public void getConfig() {

		IniFile Iniprops = new IniFile(); // Contains sections of configuration file
		launcherConfig = null; // sentinel value
		launcherSkuConfig = null; // sentinel value
		String configResource;

		// Only the first word of os.name is used. For "windows xp" the index is 7, giving the
		// prefix "windows"; a name without spaces is used whole.
		int currentOSinx = currentOS.indexOf(' ');
		if (currentOSinx == -1)
			currentOSinx = currentOS.length();

		if (Iniprops.read(launcher.cdrootInitial + slash + "autorun.inf")) {
			cfgResources = Iniprops.getSection("CONFIG").getValuesHash();
			SKU = (String) cfgResources.get("SKU");
			LANG = (String) cfgResources.get("LANG");
			// Set locale, if user has specified one in autorun.inf
			if (LANG != null)
				currentLanguage = LANG.toLowerCase();
		} else {
			// default autorun.inf info
			SKU = DEFAULT_SKU;
		}
		configResource = "launcher_" + currentOS.substring(0, currentOSinx).toLowerCase();
		// Only de, es, fr and ja get a localized file. With os "windows xp" and language "de" the
		// resource is launcher_windows_de.xml, while language "en" gives launcher_windows.xml.
		if ((currentLanguage.equals("de")) || (currentLanguage.equals("es")) || (currentLanguage.equals("fr"))
				|| (currentLanguage.equals("ja")))
			configResource += "_" + currentLanguage + ".xml";
		else
			configResource += ".xml";
		launcherConfig = LauncherConfig.unmarshal(MainFrame.class.getResourceAsStream(configResource));
		if (launcherConfig == null) {
			System.err.println("Unable to instantiate launcher config: ");
			System.exit(1);
		}

		Sku sku[] = launcherConfig.getSku();
		// The first SKU whose name equals SKU wins. If autorun.inf was read but has no SKU key,
		// SKU is null, nothing matches and the process exits with status 2.
		for (int i = 0; i < sku.length; i++) {
			if (sku[i].getName().equals(SKU)) {
				launcherSkuConfig = sku[i];
				break;
			}
		}
		if (launcherSkuConfig == null) {
			System.err.println("Unable to match sku in xml configuration file to sku in autorun.inf");
			System.exit(2);
		}
	}

	/**
	 * Returns the longest non-null configured button text, or an empty string when there are no
	 * buttons; on a tie the earlier text is kept.
	 */
	private String getMaxStrLen() {
		String maxStr = "";
		// This local count shadows the btnCount field and covers only the configured buttons.
		int btnCount = launcherSkuConfig.getButtonCount();
		for (int i = 0; i < btnCount; i++) {
			String text = launcherSkuConfig.getButton(i).getButtonTextText();
			if (text != null && text.length() > maxStr.length()) {
				maxStr = text;
			}
		}
		return maxStr;
	}

	void MainInstallLink_mouseClicked(MouseEvent e) {

		// Multi-click events are consumed but still handled below, so each click event of a double
		// click runs the button's actions.
		if (e.getClickCount() > 1)
			e.consume();

		try {
			JInstallButton theButt = (JInstallButton) e.getSource();
			// A button with exactly one action runs it directly; a button with zero or several
			// actions goes through the selection dialog.
			if (theButt.getActionList().length == 1) {
				SingleAction_mouseClicked(e);
			} else {
				MultipleAction_mouseClicked(theButt);
			}
		} catch (Exception excp) {
			System.out.println("Exception while generating install button action: " + excp);
			excp.printStackTrace();
		}
	} // end main install link mouse click method

	/**
	 * Mouse handlers run on the AWT event thread and block normal painting while they sleep or
	 * wait, so the handlers here repaint the image page directly.
	 */
	public void paintImmediately() {
		Page1.paintImmediately();
	}

	// -------------------------------------------------------------------------
	// Multiple Action Button
	// -------------------------------------------------------------------------
	public void MultipleAction_mouseClicked(JInstallButton theButt) {
		boolean errOcurred = false;
		boolean mustReboot = false;
		boolean testFailed;
		theDM.DisplayInstallDialog(theButt, theButt.getText(), theButt.getActionList(), theButt.getLocked(),
				launcherSkuConfig, launcherConfig);
		paintImmediately(); // paint once to mac image is scrubbed
		// The user's choice is read back from theDM right after the dialog call, through its
		// return-value getters.
		if (theDM.getInstallDialogRV() == valueInstall) {
			for (idx = 0; idx < theDM.getInstallDialogNumItemsRV(); idx++) {
				// The dialog reports each item under keys Action1Selection, Action2Selection and
				// so on, holding "true" when the item was ticked; idx 0 reads Action1Selection.
				String action = "Action" + (idx + 1) + "Selection";
				if (theDM.getInstallDialogHashMapRV().get(action).equals("true")) {
					ButtonAction[] theActList = theButt.getActionList();
					String actref = theActList[idx].getAction();
					Action theAct = LauncherXmlUtils.getActionByName(actref, launcherConfig);
					try {
						theDM.DisplayDelayDialog(
								launcherSkuConfig.getTitleText(),
								"<html><center>"
										+ launcherSkuConfig.getInstallProgressMessageText()
										+ "<br>"
										+ LauncherXmlUtils
												.getActionText(launcherSkuConfig.getName(), theAct) + "</center></html>");
						paintImmediately();
						Thread.sleep(5000);
						theDM.CloseDelayDialog();
						paintImmediately();
						boolean waiting;
						testFailed = false;
						do {
							waiting = false;
							boolean CDSearchAbort = false;
							String verifyPath = "";

							// ********** support for disk-change
							String dcMsg = LauncherXmlUtils.getDiskChangeMessage(launcherSkuConfig.getName(), theAct);
							String cdLabelText = LauncherXmlUtils.getCDLabelText(launcherSkuConfig.getName(), theAct);
							// On Solaris the CD label is added as a directory under cdroot; on
							// other systems tmpcdroot is ignored.
							String tmpcdroot = slash + cdLabelText;
							if (dcMsg != null) {
								// it's a disk change
								isDiskChangeCall = true;
								msg = dcMsg;

								if (theAct.getDiskverifyfileText() != null) {
									verifyPath = theAct.getDiskverifyfileText();
									// With cdroot /cdrom on Solaris and label disk2, a verify file
									// setup.jar becomes /cdrom/disk2/setup.jar.
									if (verifyPath.length() > 0)
										verifyPath = launcher.cdroot + (launcher.isSolaris ? tmpcdroot : "") + slash
												+ verifyPath;
								}
								// find out if the new disk is in already or not
								File inst = new java.io.File(verifyPath);
								String errMsg1 = "";
								// An empty verify path counts as missing, so the disk-change
								// dialog is shown even when no verify file is configured.
								testFailed = !inst.exists() || verifyPath.length() == 0;
								if (testFailed) {
									// In test mode the dialog names the missing file and the
									// action id instead of showing the configured message.
									if (ProcessThread.testingLauncher()) {
										errMsg1 = "This file cannot be found:<br>" + verifyPath;
										errMsg1 += "<br>action id:" + theAct.getId();
										theDM.DisplayInfoAbortableDialog("Disk change test result", "<html><center>"
												+ errMsg1 + "</center></html>");
									} else
										// It's not found, so let's display the dialog
										theDM.DisplayInfoAbortableDialog(launcherSkuConfig.getDiskChangeTitleText(),
												"<html><center>" + msg + "</center></html>");
									// Cancel leaves waiting false, so the do-while ends and this
									// action is skipped without running its commands.
									if (theDM.getDisplayInfoAbortableDialogRV() == valueCancel) {
										// user wants out, so skip this action
										CDSearchAbort = true;
									}
								}
							}
							// ********** disk change support END
							if (CDSearchAbort == false) {
								if (isDiskChangeCall && testFailed) {
									paintImmediately();
									Thread.sleep(15000); // sleep 15 secs
								}
								// now verify that the disk has changed by seeing if the verifyfile
								// can be found...
								if (verifyPath.length() > 0 && !new File(verifyPath).exists())
									waiting = true;
								else {
									if (theAct.getRebootRequired() != null
											&& theAct.getRebootRequired().trim().equals("true"))
										mustReboot = true;
									Command theComm[] = theAct.getCommand();
									for (int j = 0; j < theComm.length; j++) {
										String arg = theComm[j].getArg();
										if (arg.equals("DIALOG")) {
											String mess = theAct.getCommand(j).getText();
											theDM.DisplayInfoDialog(
													launcherSkuConfig.getAdditionalActionTitleText(),
													"<html><center>" + mess + "</center></html>");
										} else {
											String command;
											// Without an "@" prefix the argument is taken relative
											// to cdroot: arg install.sh with cdroot /cdrom on a
											// non-Solaris system gives /cdrom/install.sh. With the
											// prefix, the rest of the argument is used as the full
											// path.
											if (!arg.startsWith("@"))
												command = launcher.cdroot
														+ (launcher.isSolaris ? tmpcdroot : "") + slash + arg;
											else
												command = arg.substring(1);
											// Any $CDROOT token in the command is replaced by
											// cdroot, plus the label directory on Solaris.
											String replaceVal = "$CDROOT";
											String replaceWith = launcher.cdroot
													+ (launcher.isSolaris ? tmpcdroot : "");
											command = ProcessThread.replaceTokens(command, replaceVal, replaceWith);
											btnProcess = new ProcessThread(this, command);
											btnProcess.setPriority(3);
											btnProcess.start();
											// The event thread polls every 200 ms until the
											// process thread ends, repainting between polls except
											// on Mac, so the click handler does not return until
											// each command has finished.
											while (btnProcess.isAlive()) {
												Thread.sleep(200);
												if (!isMac)
													paintImmediately();
											}
											// Once any command reports an error, errOcurred stays
											// true for the rest of the selected actions.
											if (btnProcess.getErrOcurred())
												errOcurred = true;
										}
									}
								}
							}
						} while (waiting);
						isDialogCall = false;
						isDiskChangeCall = false;
					} catch (InterruptedException ioex) {
						ioex.printStackTrace();
					}
				}
			}
			// The completion dialog is skipped on Mac and whenever a command failed.
			if (!errOcurred && (!isMac)) {
				if (diskChangeMade == false) {
					theDM.DisplayInfoDialog(launcherSkuConfig.getTitleText(), "<html><center>"
							+ launcherSkuConfig.getInstallCompleteMessageText() + "</center></html>");
					paintImmediately();
				} else {
					// This branch shows the reinsert message, waits 15 seconds and then exits the
					// process with status 0.
					theDM.DisplayInfoDialog(
							launcherSkuConfig.getTitleText(),
							"<html><center>"
									+ launcherSkuConfig.getInstallCompleteReinsertMessageText()
									+ "</center></html>");
					try {
						paintImmediately();
						Thread.sleep(15000);
						System.exit(0);
					} catch (InterruptedException ioex) {
						ioex.printStackTrace();
					}
				}
			}
			if (mustReboot)
				theDM.DisplayInfoDialog(launcherSkuConfig.getRebootRequiredTitleText(), "<html><center>"
						+ launcherSkuConfig.getRebootRequiredMessageText() + "</center></html>");
		}
	} // end multi-button method

	// -------------------------------------------------------------------------
	// Single Action Button
	// -------------------------------------------------------------------------
	void SingleAction_mouseClicked(MouseEvent e) {
		boolean mustReboot = false;
		String verifyPath = "";
		try {
			JInstallButton theButt = (JInstallButton) e.getSource();
			ButtonAction ActList[] = theButt.getActionList();
			for (int i = 0; i < ActList.length; i++) {
				String actref = ActList[i].getAction();
				Action theAct = LauncherXmlUtils.getActionByName(actref, launcherConfig);

				// ********** support for disk-change
				boolean CDSearchAbort = false;
				String dcMsg = LauncherXmlUtils.getDiskChangeMessage(launcherSkuConfig.getName(), theAct);
				String cdLabelText = LauncherXmlUtils.getCDLabelText(launcherSkuConfig.getName(), theAct);
				String tmpcdroot = slash + cdLabelText;
				if (dcMsg != null) {
					// it's a disk change
					isDiskChangeCall = true;
					theDM.DisplayDelayDialog(launcherSkuConfig.getTitleText(),
							"<html><center>" + launcherSkuConfig.getInstallProgressMessageText()
							+ "<br>" + LauncherXmlUtils.getActionText(launcherSkuConfig.getName(), theAct) + "</center></html>");
					paintImmediately();
					Thread.sleep(5000);
					theDM.CloseDelayDialog();
					msg = dcMsg;
					if (theAct.getDiskverifyfileText() != null) {
						verifyPath = theAct.getDiskverifyfileText();
						if (verifyPath.length() > 0)
							verifyPath = launcher.cdroot
							+ (launcher.isSolaris ? tmpcdroot : "") + slash + verifyPath;
					}
					// find out if the new disk is in already or not
					File inst = new java.io.File(verifyPath);
					String errMsg2 = "";
					if (!inst.exists() || verifyPath.length() == 0) {
						if (ProcessThread.testingLauncher()) {
							errMsg2 = "This file cannot be found:<br>" + verifyPath;
							errMsg2 += "<br>action id:" + theAct.getId();
							theDM.DisplayInfoAbortableDialog("Disk change test result", "<html><center>"
									+ errMsg2 + "</center></html>");
						} else
							// It's not found, so let's display the dialog
							theDM.DisplayInfoAbortableDialog(launcherSkuConfig.getDiskChangeTitleText(),
									"<html><center>" + msg + "</center></html>");
						// Cancel skips the commands of this action only; the loop then continues
						// with the next action.
						if (theDM.getDisplayInfoAbortableDialogRV() == valueCancel) {
							// user wants out, so skip this action
							CDSearchAbort = true;
						}
					}
				} // if (dcMsg!= null)
				if (CDSearchAbort == false) {
					// The 12-second wait applies to every disk-change action that was not
					// cancelled, even when the disk was already present.
					if (isDiskChangeCall) {
						paintImmediately();
						Thread.sleep(12000);
					}
					// ********* disk change support END
					if (theAct.getRebootRequired() != null
							&& theAct.getRebootRequired().trim().equals("true"))
						mustReboot = true;
					Command theComm[] = theAct.getCommand();
					for (int j = 0; j < theComm.length; j++) {
						String arg = theComm[j].getArg();
						// arg - may be:
						// DIALOG = there's an info box for the user (in the text of command)
						// <anything not starting with "@"> = there is a file to run (mapped to CD ROM)
						// <anything starting with "@"> = there IS a file to run, but this is the
						// complete path

						if (arg.equals("DIALOG")) {
							String mess = theAct.getCommand(j).getText();
							theDM.DisplayInfoDialog(launcherSkuConfig.getAdditionalActionTitleText(),
									"<html><center>" + mess + "</center></html>");
						} else { // file to run: default is to prepend CDROOT; abs.
									// path support is here
							String command;
							if (!arg.startsWith("@"))
								command = launcher.cdroot + (launcher.isSolaris ? tmpcdroot : "") + slash + arg;
							else
								command = arg.substring(1);
							String replaceVal = "$CDROOT";
							String replaceWith = launcher.cdroot + (launcher.isSolaris ? tmpcdroot : "");
							command = ProcessThread.replaceTokens(command, replaceVal, replaceWith);

							btnProcess = new ProcessThread(this, command);
							btnProcess.setPriority(3);
							btnProcess.start();
							// Commands are polled and repainted as in the multiple-action path,
							// but the process thread's error result is not read here.
							while (btnProcess.isAlive()) {
								Thread.sleep(200);
								if (!isMac)
									paintImmediately();
							}
						}
					}

					// mustReboot is not reset between actions, so once it is set the notice
					// appears after this action and after every later one.
					if (mustReboot)
						theDM.DisplayInfoDialog(
								launcherSkuConfig.getRebootRequiredTitleText(),
								"<html><center>" + launcherSkuConfig.getRebootRequiredMessageText()
								+ "</center></html>");

				}
				// resetting flags for dialog and disk change
				CDSearchAbort = false;
				// The flags are cleared for each action, so a disk-change action does not make the
				// next action wait.
				isDialogCall = false;
				isDiskChangeCall = false;
			}
		} catch (Exception excp) {
			System.out.println("Exception while generating accessory button action: " + excp);
		}
	}

	/** Window listener that makes the launcher exit on Windows when the user isn't an administrator */
	class MainFrameWindowListener extends WindowAdapter {
		private Sku launcherSkuConfig = null;

		/**
		 * Runs when the frame opens, and only where os.name contains "windows". The administrator
		 * check is looked up by class name through StateUtil. A false result shows the
		 * admin-required message and exits with status 0, while any exception, including one from
		 * an unset SKU config, lets the launcher continue.
		 */
		public void windowOpened(WindowEvent e) {
			if (System.getProperty("os.name").toLowerCase().indexOf("windows") >= 0) {
				try {
					boolean bState = StateUtil
							.getStateResult("com.borland.integration.tools.launcher.state.IsAdminUser");
					if (!bState) {
						theDM.DisplayOKDialog(this.launcherSkuConfig.getAdminRequiredTitleText(),
								"<html>" + this.launcherSkuConfig.getAdminRequiredMessageText()
								+ "</html>");
						// Exit the launcher if the user isn't admin
						System.exit(0);
					}
				} catch (Exception excpt) {
				}
			}
		}

		/**
		 * Must be called before the window opens, because windowOpened dereferences this value;
		 * jbInit calls it before adding the listener.
		 */
		public void setLauncherSkuInfo(Sku launcherSkuConfig) {
			this.launcherSkuConfig = launcherSkuConfig;
		}

	}
}

/*
 * Builds a modal Swing dialog that lists install actions as checkboxes and reports which ones were
 * checked. A tabbed button gets one list per tab; an untabbed button gets a single list beside a
 * side image. The constructor stores the button, the action list and the configuration, then
 * jbInit builds the panels and seeds the shared checks array, which holds one flag per action in
 * theActionList order. Each list shows only its own tab's actions, so the mouse, key and renderer
 * code convert a row number to the action's position with getInternalArrayIndex before reading or
 * toggling checks. Install copies checks into returnHashMap and sets returnValue; Cancel leaves
 * the map empty.
 */
package com.borland.integration.tools.launcher.util;

import com.borland.integration.tools.launcher.dtd.Action;
import com.borland.integration.tools.launcher.dtd.ButtonAction;
import com.borland.integration.tools.launcher.dtd.CheckedClass;
import com.borland.integration.tools.launcher.dtd.LauncherConfig;
import com.borland.integration.tools.launcher.dtd.Sku;
import com.borland.integration.tools.launcher.dtd.TabInfo;
import com.borland.integration.tools.launcher.state.StateUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 
 * Displays a checklist of install options. Clicking Install records the selected actions.
 * 
 */

public class DialogSelectInstall extends JDialog
{

	private static final long serialVersionUID = 1056L;

	/**
	 * Passed to StateUtil.getStateResult as the class name of the state check that decides whether
	 * admin-required actions may be used.
	 */
	public static final String isAdminUserClassname = "com.borland.integration.tools.launcher.state.IsAdminUser";

	/**
	 * Read from the look and feel defaults once, when the class loads, and used as the background
	 * of the main, button and data panels.
	 */
	protected static Color panelColor = UIManager.getDefaults().getColor("Panel.background");

	protected static Color textColor = Color.black;
	
	// Per-tab UI elements, indexed by the 0 based tab index;
	// without tabs there is a single entry (index 0)
	private JPanel[] mainPanelList = null;
	private JList [] installListList = null;
	private JTextArea[] installInfoList = null;
	/**
	 * One flag per action, indexed like theActionList whatever the tab; the renderer reads it and
	 * Install copies it into returnHashMap.
	 */
	private boolean [] checks;
	/**
	 * These three arrays are filled in jbInit's second loop and are also indexed like
	 * theActionList, not by list row.
	 */
	private String [] choiceTextArray; // The button text
	private String [] choiceInfoArray; // The help text
	private boolean[] choiceAdminRequiredArray; // The admin required flag
	private static final int valueInstall = 1;
	private static final int valueCancel = 0;
	int returnValue = valueCancel;  // This field will get changed if Install is hit
	/**
	 * Filled only by ProcessSelections when Install is pressed, with keys Action1Selection,
	 * Action2Selection and so on mapped to the strings "true" or "false".
	 */
	HashMap returnHashMap = new HashMap();
	private String theTitle;
	private JInstallButton theButton;
	private Sku launcherSkuConfig;
	private LauncherConfig launcherConfig;
	private ButtonAction[] theActionList;
	private JTabbedPane tabs = null;
	/**
	 * Row under the mouse at the last press, or -1; a release toggles only when it lands on this
	 * same row, so pressing on one row and releasing on another changes nothing.
	 */
	private int pressedIndex = -1;
	/**
	 * Used only as the loop counter of ProcessSelections.
	 */
	private int j;
	int numItems = 0;
	/**
	 * When true every list is disabled, and mouse releases skip the toggle.
	 */
	private boolean choicesLocked = false;
	private String launcherPartner = "";


	public DialogSelectInstall(JInstallButton theButton, Frame frame, String theTitle, ButtonAction[] theActionList, boolean choicesLocked,
			Sku launcherSkuConfig, LauncherConfig launcherConfig)
	{
		// Modal dialog, so a caller's setVisible(true) blocks until Install, Cancel or closing
		// disposes it.
		super(frame, theTitle, true);
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try
		{
			this.theButton = theButton;
			this.theTitle = theTitle;
			this.theActionList = theActionList;
			this.choicesLocked = choicesLocked;
			this.launcherSkuConfig = launcherSkuConfig;
			this.launcherConfig = launcherConfig;
			// jbInit must run after all fields are set because it reads theButton, theActionList
			// and both configs; pack then sizes the dialog to its layout.
			jbInit();
			pack();
		}
		catch (Exception ex)
		{
			// Any failure while building, including the RuntimeExceptions jbInit throws for bad
			// configuration, is printed and not rethrown, so construction still returns a dialog.
			ex.printStackTrace();
		}
	}

	/**
	 * Get the number of tabs in this installation being the maximum of the actions' tab setting
	 * @param theActionList
	 * @return number of tabs
	 */
	private int getNumTabs(ButtonAction[] theActionList)
	{
		// Starts at 1, so an empty list or one with no tab values still gives one tab. Example:
		// tab values "1", "3" and null give 3. A value that is not a number makes parseInt throw
		// NumberFormatException.
		int maxTabs = 1;
		for (int i = 0; i < theActionList.length; i++)
		{
			ButtonAction b = theActionList[i];
			if (b.getTab() == null)
				continue;  // This will cause the tab null ones to not show up, but probably they shouldn't be in the dialog anyway
			else
			{
				int tab = Integer.parseInt(b.getTab());
				if (tab > maxTabs)
					maxTabs = tab;	
			}
			
		}		
		return maxTabs;
	}
	
	private boolean getIsTabbed()
	{
		return theButton.getIsTabbed();
	}

	private void jbInit() throws Exception
	{
		// The tab count comes from the button's own action list, while the item arrays below are
		// sized from theActionList.
		boolean isTabbed = getIsTabbed();
		int numTabs = getNumTabs(theButton.getActionList());
		mainPanelList = new JPanel[numTabs];
		installListList = new JList[numTabs];
		installInfoList = new JTextArea[numTabs];
		
		// An untabbed button must resolve to exactly one tab, because the untabbed layout uses
		// only slot 0 of the per-tab arrays.
		if (!isTabbed && numTabs != 1)
			throw new RuntimeException("Error: numtabs != 1 and isTabbed = false");
		
		tabs = null;
		if (isTabbed)
		{
			// The tab strip gets a fixed 500 by 350 size; each tab's panel is added to it at the
			// end of the loop below.
			tabs = new javax.swing.JTabbedPane(JTabbedPane.TOP);
			tabs.setMinimumSize(new Dimension(500, 350));
			tabs.setMaximumSize(new Dimension(500, 350));
			tabs.setPreferredSize(new Dimension(500, 350));
	        tabs.getModel().addChangeListener(
	        		new ChangeListener()
					{
						public void stateChanged(ChangeEvent e)
						{
							onTabChangedEvent(e);
						}
					}
	        );
	        getContentPane().add(tabs);
		}
		// The per-item arrays use theActionList positions, not list rows.
		numItems = theActionList.length;
		checks = new boolean[numItems];

		choiceTextArray = new String[numItems];
		choiceInfoArray = new String[numItems];
		choiceAdminRequiredArray = new boolean[numItems];
		

		
		// Tabs are numbered from 1 here to match the tab attribute, and each per-tab array entry
		// is stored at i - 1.
		for (int i = 1; i <= numTabs; i++)
		{
			
		    GridLayout layout1 = new GridLayout();
		    GridBagLayout gbLayout1 = new GridBagLayout();
		    JPanel mainPanel = new JPanel();
			mainPanel.setLayout(gbLayout1);
			mainPanel.setBackground(panelColor);

			mainPanel.setMaximumSize(new Dimension(519,370));
			mainPanel.setMinimumSize(new Dimension(519,370));
			mainPanel.setPreferredSize(new Dimension(519,370));
			this.launcherPartner = launcherSkuConfig.getPartner().getName();
			if (launcherPartner == null)
				launcherPartner = "";
			JButton btnInstall = new JButton();
			JButton btnCancel = new JButton();
			JPanel btnPanel = new JPanel();
			btnPanel.setLayout(layout1);

			btnInstall.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnInstall_actionPerformed(e);
				}
			});

			btnCancel.addActionListener(new java.awt.event.ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					btnCancel_actionPerformed(e);
				}
			});

			layout1.setHgap(8);
			String s = null;
			JPicturePanel sidePanel = null;
			// Only the untabbed layout has a side image, loaded from the image folder beside this
			// class; a missing or empty name aborts construction.
			if (!isTabbed)
			{
				s = launcherSkuConfig.getSidePanelImage();
				if (s == null || s.length() == 0)
				{
					throw new RuntimeException("SidePanel must be specified");
				}
				String imageName = "image/" + s;
				sidePanel = new JPicturePanel(DialogSelectInstall.class.getResourceAsStream(imageName));
			}

			JTextArea installInfoText = new JTextArea();
			JScrollPane infoScrollPane = new JScrollPane(installInfoText);
			installInfoText.setFont(new java.awt.Font("Dialog", 0, 12));

			installInfoText.setLineWrap(true);
			installInfoText.setMinimumSize(new Dimension(1000, 17));
			// Tabbed panels have no side image, so the text and list scroll panes get an extra 60
			// pixels of width.
			int width = 338;
			if (isTabbed)
				width = 398;
			infoScrollPane.setPreferredSize(new Dimension(width, 120));
			infoScrollPane.setRequestFocusEnabled(true);
			installInfoText.setPreferredSize(new Dimension(1000, 17));
			installInfoText.setEditable(false);
			installInfoText.setWrapStyleWord(true);
			infoScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			infoScrollPane.setBorder(BorderFactory.createEtchedBorder());
			infoScrollPane.setMinimumSize(new Dimension(width, 120));
			installInfoText.setText("");
			installInfoText.setMaximumSize(new java.awt.Dimension(32767, 32767));
			setInstallInfo(installInfoText, i - 1);
			JList installList = new JList();
			JScrollPane scrollInstall = new JScrollPane(installList);
			installList.setMaximumSize(new java.awt.Dimension(32767, 32767));
			// Optional list height in pixels from the SKU. When it is absent the list is 122 high;
			// otherwise the text must parse as an int or construction fails.
			String sizeText = launcherSkuConfig.getInstallListMinSizeText();

			if (sizeText == null || sizeText.length() == 0)
			{
				installList.setMinimumSize(new Dimension(1000, 122));
				installList.setPreferredSize(new Dimension(1000, 122));
			}
			else
			{
				installList.setMinimumSize(new Dimension(1000, Integer.parseInt(sizeText)));
				installList.setPreferredSize(new Dimension(1000, Integer.parseInt(sizeText)));
			}

			installList.setEnabled(!choicesLocked);

			installList.addMouseListener(new java.awt.event.MouseAdapter()
			{
				// remember list item the mouse was pressed on
				public void mousePressed(MouseEvent e)
				{
					JList list = (JList) e.getSource();
					DialogSelectInstall.this.pressedIndex = list.locationToIndex(e.getPoint()); 
				}

				// repaint only if mouse released on the same checkbox that it was pressed
				public void mouseReleased(MouseEvent e)
				{
					if (!choicesLocked)
					{
						JList list = (JList) e.getSource();
						int n = list.locationToIndex(e.getPoint());
						Rectangle r = list.getBounds();
						// n is -1 only for an empty list. Comparing n with pressedIndex ignores
						// presses that start on one row and end on another.
						if (n != -1 && n == DialogSelectInstall.this.pressedIndex)
						{
							int listIndex = n;
							// The 0 based tab, or 0 when untabbed; getInternalArrayIndex uses it
							// to map the row to its action.
							int currentTab = getActiveUIIndex();
							toggleOptionChecked(theActionList, listIndex, currentTab);
							list.repaint(r);
						}
					}
					// Reset after every release, so a later release without a matching press
					// cannot toggle.
					DialogSelectInstall.this.pressedIndex = -1;
				}

			});

			installList.addMouseMotionListener(new java.awt.event.MouseMotionAdapter()
			{
				public void mouseMoved(MouseEvent e)
				{
					JList list = (JList) e.getSource();
					int index = list.locationToIndex(e.getPoint());
					// Hovering moves the selection to the nearest row and shows that action's help
					// text. locationToIndex gives -1 only for an empty list, and help text is set
					// only for a real row.
					if (index != list.getSelectedIndex())
					{
						list.setSelectedIndex(index);
						int actionIndex = getInternalArrayIndex(theActionList, index, getCurrentTab());
						if (index >= 0)
							getInstallInfo(getActiveUIIndex()).setText(choiceInfoArray[actionIndex]);
					}
					// Repaints the whole active list on every move so the highlight follows the
					// pointer.
					getInstallList(getActiveUIIndex()).repaint();
				}
			});

			installList.addKeyListener(new java.awt.event.KeyAdapter()
			{
				public void keyTyped(KeyEvent e)
				{
					// Space, '(' and '&' act on the selected row: the help text is refreshed
					// first, then the toggle runs only if a row is selected.
					if (e.getKeyChar() == ' ' | e.getKeyChar() == '(' | e.getKeyChar() == '(' | e.getKeyChar() == '&')
					{
						int index = DialogSelectInstall.this.getInstallList(getActiveUIIndex()).getSelectedIndex();
						int listIndex = index;
						int currentTab = getActiveUIIndex();
						// index becomes the action's position in theActionList, while listIndex
						// keeps the row for toggleOptionChecked, which maps it again itself.
						index = getInternalArrayIndex(theActionList, index, getCurrentTab());    

						if (index >= 0)
							getInstallInfo(getActiveUIIndex()).setText(choiceInfoArray[index]);

						if (listIndex != -1)
						{
							toggleOptionChecked(theActionList, listIndex, currentTab);
							getInstallList(getActiveUIIndex()).repaint();
						}
					}
				}
			});
			setInstallList(installList, i - 1);
			scrollInstall.setBorder(BorderFactory.createEtchedBorder());
			scrollInstall.setMinimumSize(new Dimension(width, 120));
			scrollInstall.setPreferredSize(new Dimension(width, 100));

			JLabel installTitle = new JLabel();
			installTitle.setFont(new java.awt.Font("Dialog", 1, 12));
			installTitle.setForeground(DialogSelectInstall.textColor);
			installTitle.setText(launcherSkuConfig.getInstallDialog().getDialogTitleText());
			btnPanel.setBackground(panelColor);
			JSeparator lowerSeparator = new JSeparator(JSeparator.HORIZONTAL);
			lowerSeparator.setPreferredSize(new Dimension(0, 4));
			JPanel dataPanel = new JPanel();
			dataPanel.setLayout(new GridBagLayout());
			dataPanel.setBackground(panelColor);
			int dataPanelWidth = 360;
			if (isTabbed)
				dataPanelWidth  = 420;
			dataPanel.setMaximumSize(new Dimension(dataPanelWidth, 305));
			dataPanel.setMinimumSize(new Dimension(dataPanelWidth, 305));
			dataPanel.setPreferredSize(new Dimension(dataPanelWidth, 305));

			if (!isTabbed)
			{
				sidePanel.setBorder(BorderFactory.createEtchedBorder());
			}
			JLabel uLabel1 = new JLabel();
			uLabel1.setForeground(DialogSelectInstall.textColor);
			uLabel1.setText(launcherSkuConfig.getInstallDialog().getSelectComponentsText());

			JLabel uLabel2 = new JLabel();
			uLabel2.setText(launcherSkuConfig.getInstallDialog().getComponentInfoText());
			uLabel2.setForeground(DialogSelectInstall.textColor);
			btnInstall.setText(launcherSkuConfig.getInstallDialog().getInstallButtonText());
			btnCancel.setText(launcherSkuConfig.getInstallDialog().getCancelButtonText());

			// Asks for enough visible rows to show every action, not only this tab's actions.
			getInstallList(i - 1).setVisibleRowCount(numItems);
			// Row h of this list is the h-th action of tab i in theActionList order, the same
			// order getInternalArrayIndex relies on when mapping back.
			ButtonAction[] buttonActionsByTab = getButtonActionsByTab(theActionList, i);
			String[] listData = new String[buttonActionsByTab.length];
			for (int h = 0; h < buttonActionsByTab.length; h++)
			{
				// Resolves each ButtonAction's action name to its Action in launcherConfig and
				// shows the SKU-specific text for it.
				Action a = LauncherXmlUtils.getActionByName(buttonActionsByTab[h].getAction(), launcherConfig);
				listData[h] = LauncherXmlUtils.getActionText(launcherSkuConfig.getName(), a);
			}
			getInstallList(i - 1).setListData(listData);
			// The CheckBoxRenderer paints each row as a checkbox whose state comes from the checks
			// array.
			getInstallList(i - 1).setCellRenderer(new CheckBoxRenderer());

			btnPanel.add(btnInstall, null);
			btnPanel.add(btnCancel, null);

			// The data panel stacks, from top to bottom: title at row 0, the select label at 1,
			// the install list at 2, the info label at 3 and the help text at 4.
			dataPanel.add(infoScrollPane, new GridBagConstraints(0, 4, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(2, 2, 0, 8), 0, 0));

			dataPanel.add(scrollInstall, new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
					new Insets(2, 2, 2, 8), 0, 0));

			dataPanel.add(uLabel2, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.05, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(4, 2, 2, 4), 0, 0));

			dataPanel.add(uLabel1, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.05, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(2, 2, 2, 4), 0, 0));
			
			dataPanel.add(installTitle, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.25, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE,
					new Insets(0, 2, 2, 8), 0, 0));

			// Main panel grid: the side image in column 0 when untabbed, the data panel in column
			// 1, then the separator and buttons spanning the rows below.
			if (!isTabbed)
			{
				mainPanel.add(sidePanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(4, 8, 2, 2), 0, 0));
			}
			mainPanel.add(dataPanel, new GridBagConstraints(1, 0, 1, 1, 0.5, 1.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
					4, 8, 2, 4), 0, 0));
			
			mainPanel.add(lowerSeparator, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, 
					GridBagConstraints.HORIZONTAL, new Insets(2, 8, 4, 8), 0, 2));
			mainPanel.add(btnPanel, new GridBagConstraints(0, 2, 3, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(
					2, 4, 8, 8), 0, 0));
			
			
			if (isTabbed)
			{
				// Finds the TabInfo whose tab number equals i, and a later match overrides an
				// earlier one. With no match, g and c both stay null and the tab gets no title and
				// no icon.
				TabInfo[] tabInfo = launcherSkuConfig.getTabInfo();
				String g = null;
				String c = null;
				for (int x = 0; x < tabInfo.length; x++)
				{
					TabInfo ti = tabInfo[x];
					if (ti.getTab() == null)
						throw new RuntimeException("tab attribute of TabInfo element must contain a value");
					if (Integer.parseInt(ti.getTab()) == i)
					{
						g = ti.getGraphic();
						c = ti.getCaption();
						if (g == null && c == null)
							throw new RuntimeException("either the graphic or caption attribute of TabInfo element must contain a value");
					}
				}
				// A graphic wins over a caption: when an image is named, the tab shows only the
				// icon.
				if (g != null && g.length() != 0)
				{
					ImageIcon icon = new ImageIcon(DialogSelectInstall.class.getResource("image/" + g));
					tabs.addTab(null, icon, mainPanel);
				}
				else
				{
					tabs.addTab(c, null, mainPanel);
				}
				setMainPanel(mainPanel, i - 1);
			}
			else
			{
				// Untabbed: the single panel goes on the east side of the content pane.
				getContentPane().add(mainPanel, BorderLayout.EAST);
			}
		}

		// Runs after the tab loop because it needs each tab's list. It fills the per-item text,
		// help and admin flags and sets the starting checks.
		for (int i = 0; i < numItems; i++)
			{
			ButtonAction b = theActionList[i];
			Action a = LauncherXmlUtils.getActionByName(b.getAction(), launcherConfig);
			choiceTextArray[i] = LauncherXmlUtils.getActionText(launcherSkuConfig.getName(), a);
			choiceInfoArray[i] = LauncherXmlUtils.getDescriptionText(launcherSkuConfig.getName(), a); 
			String adminrequired = a.getAdminrequired();
			if (adminrequired == null)
				adminrequired = "";
			// Only the exact string "true" marks an action as admin-required; null, empty or any
			// other value does not.
			choiceAdminRequiredArray[i] = (adminrequired.equals("true"));
			int tabNum;
			// Actions without a tab belong to the first list.
			if (b.getTab() != null)
				tabNum = Integer.parseInt(b.getTab());
			else
				tabNum = 1;
			// choiceAdminRequiredArray[i] is set just above, and this call reads it first. The
			// result is the admin check for admin-required actions; otherwise it is whether the
			// list is enabled, which means not choicesLocked.
			boolean enabled =  getOptionEnabledSetting(getInstallList(tabNum - 1), i);

            try
            {
            	String actionrequired = a.getActionrequired();
            	if (actionrequired == null)
            		actionrequired = "";
                boolean req = (actionrequired.equals("true"));
                CheckedClass checkedClass = a.getCheckedClass();
                // Without a state class name, the required flag can only turn the item on: a
                // locked list with a required action gives false | true, which is true. With a
                // class name, the state result can only turn it off, so a false result unchecks
                // the item even on an unlocked list.
                if (checkedClass != null)
                {
                	String cc = checkedClass.getClassname();
                	if (cc == null || cc.equals(""))
                	{
                		enabled |= req;
                	}
                	else
                	{
                		// a state callback is specified: it must also agree
        	    		enabled &= StateUtil.getStateResult(
        	    				cc, a.getId(), launcherConfig, launcherSkuConfig.getName());
        			}
            	} else	
            		enabled |= req;
            }
            catch (Exception e)
            {
            	// A failing state lookup keeps the value that came from getOptionEnabledSetting.
            	System.err.println("Error getting checked state for action, id=" + a.getId());
            	System.err.println("  " + e.getClass().getName() + "/" + e.getMessage());	
            }            
            // The starting checked state is this computed flag. For example, on an unlocked list
            // an action with no admin requirement and no state class name starts checked.
            checks[i] = enabled;
		}
		this.setResizable(false);
		setSize(new Dimension(519,373));
		setTitle(theTitle);
		
	}

	private void ProcessSelections()
	{
		// Keys are 1 based: the action at position 0 of theActionList is reported as
		// Action1Selection. Each action gets an entry, including those on tabs the user never
		// opened.
		for (j = 0; j < numItems; j++)
		{        
			if (checks[j] == true)
				this.returnHashMap.put("Action" + (j+1) + "Selection","true");
			else
				this.returnHashMap.put("Action" + (j+1) + "Selection","false");
		}
		
	}

	void btnInstall_actionPerformed(ActionEvent e)
	{
		// returnValue is set before dispose so that a caller resuming after the modal dialog
		// closes reads Install.
		returnValue = valueInstall;
		ProcessSelections();
		dispose();
	}

	void btnCancel_actionPerformed(ActionEvent e)
	{
		// Cancel leaves returnHashMap untouched, so no selections are reported.
		returnValue = valueCancel;
		dispose();
	}

	void this_windowClosing(WindowEvent e)
	{
		// Closing the window keeps returnValue as it is, which is cancel unless Install was
		// pressed.
		dispose();
	}
	
	/**
	 * Returns whether the option at index i is enabled
	 */
	boolean getOptionEnabledSetting(JList list, int i)
	{
		boolean enabled = true;
		// Admin-required actions are decided by the IsAdminUser state alone, ignoring the list; if
		// that check throws, the item is treated as enabled.
		if (choiceAdminRequiredArray[i])
		{
			try
			{
				enabled = StateUtil.getStateResult(DialogSelectInstall.isAdminUserClassname);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				enabled = true;
			}
		}
		else if (list == null)
		{
			// A null list, as toggleOptionChecked passes, means only the admin check matters.
			return true;
		}
		else
		{
			enabled = list.isEnabled();
		}
		return enabled;
	}
	
	/**
	 * Returns the (0 based) current tab
	 * @return (0 based) current tab, -1 if this is not tabbed
	 */
	public int getCurrentTab()
	{
		// A null tab pane means the dialog is untabbed.
		if (tabs == null)
			return -1;
		else
			return tabs.getSelectedIndex();
	}
	
	/**
	 * Get the logical tab corresponding to the underlying UI element
	 * (For example, there is an element of the UI that is being touched.  The index
	 * returned by this function tells which of the logical elements this corresponds to
	 * Note that the logical element does not have to be "active", it could be that
	 * the UI element is a second tab behind the currently displayed tab
	 * @return the active logical tab
	 */
	public int getActiveUIIndex()
	{
		// Maps -1 to 0 so that untabbed dialogs use slot 0 of the per-tab arrays.
		int f = getCurrentTab();
		if (f == -1)
			return 0;
		else
			return f;
	}
	
	

    public void onTabChangedEvent(ChangeEvent p)
	{
   }
   
    private JTextArea getInstallInfo(int listNum)
    {
    	return installInfoList[listNum];
    }
    
    private void setInstallInfo(JTextArea area, int listNum)
    {
    	installInfoList[listNum] = area;
    }
    
    
	private JList getInstallList(int listNum)
	{
		return installListList[listNum];
	}
	private void setInstallList(JList list, int listNum)
	{
		installListList[listNum] = list;
	}
    
	private JPanel getMainPanel(int listNum)
	{
		return mainPanelList[listNum];
	}
    
	private void setMainPanel(JPanel panel, int listNum)
	{
		mainPanelList[listNum] = panel;
	}
    
	
	/**
	 *  given an array of  ButtonActions, returns only the ones for this tab
	 * @param buttonActionArray
	 * @return the ButtonActions for this tab, an empty array if there are none for this tab
	 */
	private ButtonAction[] getButtonActionsByTab(ButtonAction[] buttonActionArray, int tab)
	{
		Vector returnVector = new Vector();
		boolean isTabbed = getIsTabbed();
	    for (int i = 0; i < buttonActionArray.length; i++)
	    {
	    	ButtonAction b = buttonActionArray[i];
	    	// When tabbed, actions with a null tab appear on no list; untabbed dialogs take every
	    	// action in order. Example: tab values "1", "2", "1" with tab 1 give the first and
	    	// third actions.
	    	if (isTabbed)
	    	{
		    		if (b.getTab() != null &&  Integer.parseInt(b.getTab()) == tab)
		    			returnVector.addElement(b);
	    	}
	    	else
	    	{
	    		returnVector.addElement(b);
	    	}
	    }
	    
	    // Build the return array
	    ButtonAction[] ba = new ButtonAction[returnVector.size()];
	    for (int i = 0; i < returnVector.size(); i++)
	    {
	    	ba[i] = (ButtonAction)returnVector.elementAt(i);
	    }
	    return ba;
	}
	
	/**
	 * For a given index within a tab (of the JList), returns the position in the internal array that holds the
	 * data at that index in the tab
	 * @param listIndex
	 * @return the array index, -1 if it is not there
	 */
	private int getInternalArrayIndex(ButtonAction[] buttonActionArray, int listIndex, int tab)
	{
		int internalIndex = 0;
		// Untabbed lists show every action in order, so the row equals the array position.
		if (!getIsTabbed())
			return listIndex;
	    for (int i = 0; i < buttonActionArray.length; i++)
	    {
	    	ButtonAction b = buttonActionArray[i];
	    	// tab is 0 based here, hence the - 1. The loop counts down through this tab's actions
	    	// until the row is used up. Example: tab values "1", "2", "1", "2" with row 1 on tab 1
	    	// (the second tab): position 1 brings the row to 0, position 3 brings it to -1, so 3
	    	// is returned. A row past the tab's last action returns -1.
	    	if (b.getTab() != null &&  Integer.parseInt(b.getTab()) - 1 == tab)
	    	{
		    	listIndex--;
		    	if (listIndex < 0)
		    		return i;  // the internal array index
	       	}
	    	else
	    		internalIndex++;
	    }
	    return -1;
	}
	
	
	
	/**
	 * Counts the entries per tab among the first upTo + 1 actions and returns the
	 * count for the given (1 based) tab at its first matching action
	 * @param upTo
	 * @return the count for the tab, -1 if no action of that tab was found
	 */
	private int getListIndex(ButtonAction[] buttonActionArray, int upTo, int tab)
	{ 
		if (!getIsTabbed())
			return upTo;
		int[] counter = new int[getNumTabs(buttonActionArray)];
		for (int i = 0; i <= upTo; i++)
		{
			ButtonAction b = buttonActionArray[i];
			if (b.getTab() == null)
				throw new RuntimeException("Error: tab value for ButtonAction at index " + i + " is null");
			int chosenTab = Integer.parseInt(b.getTab());
			counter[chosenTab - 1]++;   // Note that chosenTab starts at 1
			if (chosenTab == tab)
			{
				return counter[tab - 1];  // Entries for this tab
			} 
		}
		return -1;
	}


	/**
	 * Toggles the checked status of the list item.
	 * If the action is required and a state callback specified
	 * then force state -- don't toggle it.
	 */
	private void toggleOptionChecked(ButtonAction[] buttonActionList, int listIndex, int currentTab)
	{
		 int internalIndex = getInternalArrayIndex(buttonActionList, listIndex, currentTab);
		 // Admin-required actions that fail the admin check stay unchanged. The list argument is
		 // null, so list locking is not consulted here.
		 if (!getOptionEnabledSetting(null, internalIndex))
			 return;
		 ButtonAction b = buttonActionList[internalIndex];
		 Action action = LauncherXmlUtils.getActionByName(b.getAction(), launcherConfig);
         String actionrequired = action.getActionrequired();
         if (actionrequired == null)
        	 actionrequired = "";
         
         boolean required = (actionrequired.equals("true"));
       boolean stateCallbackSpecified = false;
         // A required action with a state class is forced on when the state reports true, and
         // toggled when it reports false or throws. A required action without a class is forced
         // on, so it cannot be unchecked. Any action that is not required simply toggles.
         if (required)
         {
        	 CheckedClass checkedClass = action.getCheckedClass();
        	 if (checkedClass != null)
        	 {
        		 String cc = checkedClass.getClassname();
        		 if (cc != null && !(cc.equals("")))
        		 {
        			 stateCallbackSpecified = true;
		             try
		             {
		                 if (StateUtil.getStateResult(cc, action.getId(), 
		                		 launcherConfig, launcherSkuConfig.getName()))
		                	 checks[internalIndex] = true;
		                 else
		                	 checks[internalIndex] = !checks[internalIndex];
		             }
		             catch (Exception e)
		             {
		            	 checks[internalIndex] = !checks[internalIndex];
		             }
        		 } 
        	 }
        	 if (!stateCallbackSpecified)
        	 {
        		 // if the action is required, just force it to checked
        		 checks[internalIndex] = true;
        	 }
         }
         else
         {
        	 checks[internalIndex] = !checks[internalIndex];
         }
	}
	
	/**
	 * One JCheckBox instance is reused to paint every row, so each call must reset the text,
	 * check, colours, enabled state, font and border.
	 */
	class CheckBoxRenderer extends JCheckBox implements ListCellRenderer
	{
		private static final long serialVersionUID = 1059L;

		public CheckBoxRenderer()
		{
			super();
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			setText((String) value);
			// Maps the row through the currently selected tab to its action's position in checks.
			int i = getInternalArrayIndex(theActionList, index, getCurrentTab());
			setSelected(checks[i]);
			if (isSelected)
			{
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			}
			else
			{
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			// The row is greyed out when the list is locked, or when the admin check fails for an
			// admin-required action.
			setEnabled(getOptionEnabledSetting(list, i));
			setFont(list.getFont());
			// Uses the look and feel's list focus borders so a checkbox row looks like a normal
			// list cell.
			setBorder( cellHasFocus
			? UIManager.getBorder("List.focusCellHighlightBorder")
			: UIManager.getBorder("List.noFocusBorder") );
			return this;
		}
	}
}

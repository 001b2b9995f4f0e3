package org.jalrirex.iemsr.dialogs;

import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.Resource;
import com.swtdesigner.ResourceManager;

import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jalrirex.iemsr.BrowserControl;
import org.jalrirex.iemsr.Client;
import org.jalrirex.iemsr.model.DisplayProperties;
import org.jalrirex.iemsr.model.HelpURLFactory;
import org.jalrirex.iemsr.model.IEMSR;
import org.jalrirex.iemsr.model.PropertySet;
import org.jalrirex.iemsr.model.Validators;
import org.jalrirex.iemsr.settings.Trans;

/**
 * Edit Properties dialog.
 *
 * The dialog creates controls for display and editing of
 * ontology instance data.
 *
 */

public class EditPropertiesDialog extends TitleAreaDialog {
    
    /**
     * Shared by the static editProperties, which logs before any dialog exists.
     */
    private static Logger log = Logger.getLogger(EditPropertiesDialog.class);
    
    private PropertySet propertySet;
    /**
     * Set by setPropertySet; getPropertySet and the OK handling loop over this count, not over
     * fields.length.
     */
    private int propertyCount = 0;
    private EditPropertyInfo[] fields = null;
    /**
     * Result of the last validateField call. It is reset to true at the start of each call, so it
     * reflects only the most recently checked field.
     */
    boolean valid = true;
    private String title = null;
    private String message = null;
    
    private Button okBtn;
    
    private final static int TAG_WIDTH = 120;
    private final static String HELP_CONTENTS_ICON_PATH = "/icons/etool16/help_contents.gif";

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 *            parent shell
	 */
	public EditPropertiesDialog(Shell parentShell) {
		super(parentShell);
		// Resizable so multi-line fields can grow with the window.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Create the dialog.
	 */
	public EditPropertiesDialog() {
		// Uses the application shell as parent; the Client must exist before this dialog is
		// created.
		this (Client.getClient().getApplicationShell());
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
	
	/**
	 * Set the title of the dialog
	 * 
	 * The default value will be calculated to give 
	 * 'Edit <type of item> Properties'
	 * 
	 * @param title  the required title of the dialog
	 */
	public void setTitle(String title) {
	    // Only stored here; createContents passes it to the title area, which exists only after
	    // super.createContents.
	    this.title = title;
	}
	
	/**
	 * Set the message for the dialog
	 * 
	 * @param s the message for the top part of the dialog
	 */
	public void setMessage (String s) {
	    
	    this.message = s;
	}
	
	/**
	 * set the property set to edit
	 * 
	 * @param properties the property set to edit
	 */
	public void setPropertySet (PropertySet properties) {
	    // Must be called before open(): createContents and createDialogArea read propertySet and
	    // fill fields without null checks.
	    this.propertySet = properties;
	    Set propertiesInSet = properties.getProperties();
	    propertyCount = propertiesInSet.size();
	    // createDialogArea fills one slot per entry of getPropertiesDisplayOrder(), so that list
	    // must hold exactly this many properties.
	    fields = new EditPropertyInfo[propertyCount];
	}
	
	/**
	 * get the values entered in the dialog
	 * @return the list of properties or null if none were mapped (should never happen)
	 */
	public PropertySet getPropertySet () {
	    
	    // No properties, or setPropertySet never called.
	    if (propertyCount == 0 || fields == null) {
	        return null;
	    }
	    
	    for (int i=0; i<propertyCount; i++) {
	    	// A null value skips setPropertyValue, so this loop leaves that property as it was.
	    	if (fields[i].value != null) {
	    		String value = fields[i].value;
	    		int valueType = propertySet.getPropertyValueType(fields[i].property);
		        Resource attrClass = propertySet.getPropertyValueClass(fields[i].property);  
		        if (attrClass == null && valueType == PropertySet.URI &&
		        		value.length() == 0) {
		        	// An empty URI with no value class is written as null instead of "".
		        	value = null;
		        }
	    	    propertySet.setPropertyValue(fields[i].property, value);
	    	}
	    }
	    
	    return propertySet;
	}
	
	/**
	 * called when text is modified, can be used for filtering values
	 * 
	 * @param ix  the index of the attribute being modified
	 */
	private void textModified (int ix) {
	    validateField(ix);
	}

	/**
	 * Check if the value of specific field is valid
	 * 
	 * @param ix  index of the field
	 */
	private void validateField (int ix) {
	    // Combo fields have no text control, so they are never validated here.
	    if (fields[ix].text == null) {
	        return;
	    }
	    
	    valid = true;
        for (int i = 0; i < fields.length; i++) {
            setErrorMessage (null);
        }
	    
	    String value = "";
	    // While the grey example is shown, "" is validated so the example is never taken as user
	    // input.
	    if (!isFieldHaveDefaultValue(ix)) {
	    	value = fields[ix].text.getText();
	    	log.debug("validating field " + fields[ix].label.getText() +  ", user value");
	    } else {
	    	// an example value is validated as an empty value
	    	log.debug("validating field " + fields[ix].label.getText() +  ", default value");
	    }
        String err = null;
        
        Resource valueClass = propertySet.getPropertyValueClass (fields[ix].property);
        String[] values = IEMSR.getValuesForType (valueClass);
        log.debug("validate field Values& Class  field label=" + fields[ix].label.getText()
        		+ ", valueClass=" + valueClass + ",values =" + values );
        // Only free-text fields are checked; a class with a value list is limited by its combo.
        if (valueClass == null || values == null) {
          	err = IEMSR.validatePropertyValue (fields[ix].property, value);
          	log.debug("validate field " + "err=" + err  +
          			", field label=" + fields[ix].label.getText() 
          			+ ", value=" + value );
        }
        if (err != null) {
            setErrorMessage (Trans.getString("Edit.Properties.Dialog.Error.Msg.Prefix") + " " + fields[ix].label.getText()
                + " " + err);
            // Focus moves to the first invalid field so the user can correct it.
            fields[ix].text.setFocus();
            valid = false;
        }
	}
	
	/**
	 * Check all of the fields to see if they are valid
	 */
	private void validateFields () {
	    
	    for (int i=0; i<propertyCount; i++) {
	        // Combo fields are skipped.
	        if (fields[i].text == null) {
	            continue;
	        }
	        validateField (i);
	        if (valid == false) {
	            break;		// only report the first error
	        }
	    }
	    // Clears any message left over when every field passed.
	    if (valid) {
	        setErrorMessage (null);
	    }
	}
	
	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 *            parent composite for the dialogs
	 */
    @Override
    protected Control createContents(Composite parent) {
        // super.createContents runs createButtonsForButtonBar, so okBtn is set by the time it is
        // focused below.
        Control c = super.createContents(parent);
        if (this.title != null) {
            super.setTitle(this.title);
        } else {
            String type = propertySet.getType().toString();
            String name = IEMSR.getLabelForType (type);
            if (name == null) {
                log.debug ("Item with URI " + type + " has no label in IEMSR class");
                // Keeps the default title readable when the type has no label.
                name = "(Unknown valueClass)";
            }
            super.setTitle ("Edit " + name + " Properties");
        }
        if (this.message != null) {
            super.setMessage (this.message);
        } else {
            super.setMessage ("Edit properties of the selected item.");
        }
        
        // give the OK button the initial focus
        okBtn.setFocus();
        
        return c;
    }
	
	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 *            parent composite for the dialogs
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		GridData containerData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Spans both columns of the title area's layout.
		containerData.horizontalSpan = 2;
		container.setLayoutData(containerData);
		GridLayout containerLayout = new GridLayout();
		
		// One row per property: label, entry control, help icon.
		containerLayout.numColumns = 3;
		containerLayout.makeColumnsEqualWidth = false;
		container.setLayout(containerLayout);
		
	    Iterator it = propertySet.getPropertiesDisplayOrder().iterator();
	    int ix = 0;
	    while (it.hasNext()) {
	        Property property = (Property) it.next();
	        CLabel lab = new CLabel(container, SWT.SHADOW_NONE);
	        GridData labelData = new GridData(SWT.RIGHT, SWT.CENTER, true, false);
	        labelData.minimumWidth = TAG_WIDTH;
	        lab.setLayoutData(labelData);
	        Validators ev = (Validators)IEMSR.validatorMap.get(property);
	        // Properties that must not be empty get a bold 10-point label.
	        if (ev != null && ev.getType() == Validators.ISNOTEMPTY) {
	            FontData[] fD = lab.getFont().getFontData();
	            for (int i = 0; i < fD.length; i++) {
	                fD[i].setStyle(SWT.BOLD);
	                fD[i].setHeight(10);
	            }
	            final Font bold = new Font(lab.getDisplay(), fD);
	            lab.setFont(bold);
	            // The font is the label's own, so it goes with the label.
	            lab.addDisposeListener(new DisposeListener() {
	                public void widgetDisposed(DisposeEvent e) {
	                    bold.dispose();
	                }
	            });
	        }
	        String label = propertySet.getLabelForProperty (property);
	        lab.setText (label+":");
	        Resource valueClass = propertySet.getPropertyValueClass (property);
	        String value = propertySet.getPropertyValue (property);	        
	        int valueType = propertySet.getPropertyValueType(property);
	        Control entryControl;
	        String[] values = null;
	        boolean initialValueForUser = false;
	        
	        // text documents, schema documents and binding schemas get an
	        // edit field rather than a list of values
	        if (valueClass != null && 
	        		!valueClass.equals(IEMSR.TextDocument) &&
	                !valueClass.equals(IEMSR.SchemaDocument) &&
	                !valueClass.equals(IEMSR.BindingSchema)) {
	            // Only these classes are offered as a list of values; the three document and
	            // schema classes always get a text field.
	            values = IEMSR.getValuesForType (valueClass);
	        }
	        StyledText text;
	        if (valueClass != null && values != null) {
	            // the class has a list of values, so offer them
	            // in a read-only drop list
	            text = null;
	            int attrs = SWT.DROP_DOWN | SWT.READ_ONLY;
	            GridData comboData = new GridData(SWT.FILL, SWT.CENTER, true, false);
	            Combo c = new Combo(container, attrs);
	            c.setLayoutData(comboData);
	            int selectedIx = -1;
	            // Each value adds exactly one item, so combo indexes match indexes in values, and
	            // a null value becomes an empty item. If the stored value is not in the list,
	            // nothing is selected.
	            for (int ip = 0; ip < values.length; ip++) {
	                if (values[ip] == null) {
	                    c.add("");
	                } else {
	                    String valueLabel = IEMSR.getLabelForType (values[ip]);
	                    if (valueLabel == null) {
	                        log.debug ("No label for value " + values[ip]);
	                        valueLabel = values[ip];
	                    }
	                    c.add(valueLabel);
	                    if (values[ip].equals (value)) {
	                        selectedIx = ip;
	                    }
	                }
	            }
	            if (selectedIx >= 0) {
	                c.select(selectedIx);
	            }
	            entryControl = c;
	            final int index = ix;
	            final Combo combo = c;
	            ((Combo)entryControl).addModifyListener(new ModifyListener() {
	                public void modifyText(ModifyEvent arg0) {
	                    String comboText = combo.getText();
	                    log.debug("combo " + index + " modified, value now: '" +
	                            comboText + "'");
	                    // This reaches validateField, which returns at once for combos because
	                    // their text is null.
	                    textModified (index);
	                }
	            });
	        } else {
	            // there was no class, or it has no values, so use a
	            // text edit field
	            int attrs = SWT.BORDER;
	            boolean growVertical = false;
	            if (valueType == PropertySet.LONGLITERAL) {
	                attrs |= SWT.MULTI | SWT.V_SCROLL | SWT.WRAP;
	                growVertical = true;
	            }
	            GridData textData = new GridData(SWT.FILL, SWT.FILL, true, growVertical);
	            if (valueType == PropertySet.LONGLITERAL) {
	                textData.heightHint = 50;
	            }
	            text = new StyledText (container, attrs);
	            text.setLayoutData(textData);
	            
	            final int index = ix;
	            
	            // A stored value is shown as is. Otherwise the example is shown and the field is
	            // flagged as holding a default.
	            if (value != null) {
	            	text.setText(value);
	            	initialValueForUser = false;
	            } else {
	            	setDefault(text, property);
	            	initialValueForUser = true;
	            }
	            
	            
	            // Listeners are added only after the initial text is set. setText fires modify
	            // events, and fields[index] is not created until the end of this iteration.
	            text.addModifyListener (new ModifyListener() {
	                public void modifyText(ModifyEvent arg0) {
	                    log.debug("text " + index + " modified, value now: '"
	                            + text.getText()); 
	                    // Skips validation while the example text is shown, including the modify
	                    // event that setDefault fires.
	                    if (!fields[index].haveDefaultValue) {
	                    	textModified (index);
	                    }
	                }
	            });
	            
	            text.addListener(SWT.FocusIn, new Listener () {
	                public void handleEvent (Event event) {
	                	// Entering the field removes the example text so the user starts from
	                	// empty.
	                	if (isFieldHaveDefaultValue(index)) {
	                		text.setText("");
	                		fields[index].haveDefaultValue = false;
	                	}
	                }
	            });
	            
	            text.addListener(SWT.FocusOut, new Listener () {
	            	
	            	// True only while insert runs, so a FocusOut delivered during the insert skips
	            	// completion.
	            	boolean ignore;
	                public void handleEvent (Event event) {
	                	String currentValue = text.getText();
	                	// complete URIs with a scheme and a trailing slash
	                	if (((valueType == PropertySet.URI) 
	                		&& (!ignore))) {
	                		if (!currentValue.equals("")) {
	                			StringBuilder sb = new StringBuilder();
	                			boolean textChanged = false;
	                			if (!(currentValue.toLowerCase().startsWith("http://") ||
	                				currentValue.toLowerCase().startsWith("https://"))) {
	                				sb.append("http://");
	                				textChanged = true;
	                			}
	                			sb.append(currentValue);
	                			if (!currentValue.toLowerCase().endsWith("/")) {
	                				sb.append("/");
	                				textChanged = true;
	                			}
	                			if (textChanged) {
	                				// replace the whole text with the completed URI
	                				text.setSelection(0, currentValue.length());
	                				ignore = true;
	                				text.insert(sb.toString());
	                				ignore = false;
	                				log.debug("setting text to URI field " + sb.toString());
	                				// unselect
	                				text.setSelection(0, 0);
	                			}
	                		}
	                		
	                	}
	                	// an empty field shows the example value again
	                	if (currentValue.equals("")) {
	                		// currentValue was read before completion, so only a field that was
	                		// truly empty gets the example again. If the property has no example,
	                		// the field stays blank but is still flagged, and OK then stores null.
	                		fields[index].haveDefaultValue = true;
	                		setDefault(text, property);
	                	} else {
	                		fields[index].haveDefaultValue = false;
	                	}
	                }
	            });
	            
	            
	            entryControl = text;
	        }
	        CLabel helpLabel = new CLabel (container, SWT.NONE);
	        String helpTip = propertySet.getDescriptionForProperty(property);
	        // Computed once per row and captured for the click handler.
	        final String url = HelpURLFactory.getFactory().calculateHelpURL(
	                propertySet.getHelpURLAnchor(property));
	        if (helpTip != null) {
	            helpLabel.setToolTipText(helpTip);
	        } else {
	            helpLabel.setToolTipText("Click to open help web page for this element");
	        }
	        helpLabel.addMouseListener(new MouseAdapter() {
	            @Override
	            public void mouseUp (MouseEvent me) {
	                BrowserControl.displayURL(url);
	            }
	        });
	        helpLabel.setImage(ResourceManager.getImage(EditPropertiesDialog.class, HELP_CONTENTS_ICON_PATH));
	        GridData helpLabelData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
	        helpLabelData.minimumWidth = 50;
	        helpLabel.setLayoutData(helpLabelData);
	        if (text != null) {
	            // allow tab traversal out of text controls
	            text.addTraverseListener(new TraverseListener () {
	                public void keyTraversed(TraverseEvent e) {
	                    // Setting doit lets Tab and Shift+Tab move focus out of the control
	                    // instead of being kept by it.
	                    if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
	                        e.doit = true;
	                    }
	                }
	            });
	            if (valueType != 1) {
		            // in single-line text controls the Enter key presses OK
	                text.addVerifyKeyListener(new VerifyKeyListener () {
	                    public void verifyKey(VerifyEvent e) {
	                        // Enter is swallowed and runs the same path as the OK button,
	                        // including validation.
	                        if (e.character == SWT.CR || e.character == SWT.LF) {
	                            e.doit = false;
	                            buttonPressed(IDialogConstants.OK_ID);
	                        } else {
	                            e.doit = true;
	                        }
	                    }
	                });
	
	            }
	        } else if (entryControl instanceof Combo) {
	            ((Combo)entryControl).addTraverseListener(new TraverseListener () {
                    public void keyTraversed(TraverseEvent e) {
                        if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
                            e.doit = true;
                        }
                    }
                });
	        }
	        // Created last. The listeners above only read fields[index] later, when events fire.
	        fields[ix] = new EditPropertyInfo (property, value, values, valueClass, lab,
	                text, (entryControl instanceof Combo) ? (Combo)entryControl : null, helpLabel, initialValueForUser);
	        ++ix;
	    }

		return area;
	}
	
	/**
	 * Checks if a field currently shows its example value
	 * 
	 * @param number of field to check
	 * @return result of the check
	 */
	protected boolean isFieldHaveDefaultValue(int number) {
		boolean fieldWithDefault = false;
		if (fields[number].haveDefaultValue) {
			fieldWithDefault = true;
		}
		// "none" is used only in the log, for combo fields.
		String value = "none";
		if (fields[number].text != null) {
			value = fields[number].text.getText();
		}
		
		log.debug("field value = " + value + ", is default " + fieldWithDefault);
		return fieldWithDefault;
	}
    
    /**
     * Show the example value of the property in the text control
     */
    protected void setDefault(StyledText text, Property property) {
        String exampleValue = propertySet.getExampleValue(property);
        // A null or empty example leaves the text unchanged.
        if (exampleValue != null && !exampleValue.equals ("")) {
            StyleRange styleRange =  new StyleRange();
            styleRange.start = 0;
            // The grey bold style covers the whole example, e.g. length 12 for a 12-character
            // example.
            styleRange.length =exampleValue.length();
            styleRange.foreground =Client.getClient().getApplicationShell().getDisplay().getSystemColor(SWT.COLOR_GRAY);
            styleRange.fontStyle=SWT.BOLD;
            text.setText(exampleValue);
            text.setStyleRange(styleRange);
        }
    }

	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent
	 *            parent composite for the button bar.
	 */
    @Override
	protected void createButtonsForButtonBar(Composite parent) {
    	okBtn = createButton(parent, IDialogConstants.OK_ID, Trans.getString("Edit.Properties.Dialog.Button.Ok.Label"), true);
		createButton(parent, IDialogConstants.CANCEL_ID, 
		        Trans.getString("Edit.Properties.Dialog.Button.Cancel.Label"), false);
	}

	/**
	 * Configure the shell.
	 * 
	 * @param newShell
	 *            shell for the dialog
	 */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Trans.getString("Edit.Properties.Dialog.Window.Header"));
	}

	/**
	 * Return the initial size of the dialog.
	 * 
	 * @return initial dialog size
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(550, 500);
	}
	
	/**
	 * Copy values in the dialog fields to the field information
	 * 
	 * @param buttonId the identifier for the button clicked
	 */
	@Override
	protected void buttonPressed(int buttonId) {
	    
	    // if Ok was pressed, check that the fields are valid
	    
	    log.debug("button pressed " + buttonId);
	    
	    if (buttonId == IDialogConstants.OK_ID) {
	        validateFields();
	        // On an invalid field the dialog stays open and the error message remains visible.
	        if (!valid) return;
	        for (int i=0; i< propertyCount; i++) {
	            if (fields[i].combo != null) {
	                if (fields[i].values != null) {
	                    fields[i].value = null;
	                    // The shown label, or the value itself where it has none, is matched back
	                    // to its value, and the first match wins. If nothing matches, the value
	                    // stays null.
	                    for (int v=0; v<fields[i].values.length; v++) {
	                        String value = fields[i].values[v];
	                        String label = IEMSR.getLabelForType (value);
	                        if (label == null) label = value;
	                        if (fields[i].combo.getText().equals(label)) {
	                            fields[i].value = value;
	                            break;
	                        }
	                    }
	                } else {
	                	fields[i].value = fields[i].combo.getText();
	                }
	            } else if (fields[i].text != null) {
	                if (!isFieldHaveDefaultValue(i)) {
	                	fields[i].value = fields[i].text.getText();
	                } else {
	                	// this is example, we should not set value
	                	fields[i].value = null;
	                }
	            }
	            // Empty input is stored as null so it is not written as an empty string, unless it
	            // clears a value the property had: the item takes an empty string as cleared. A
	            // list with nothing chosen in it leaves the value as it was.
	            if (fields[i].value == null || fields[i].value.length() == 0) {
	                boolean cleared = (fields[i].combo == null)
	                        || (fields[i].combo.getSelectionIndex() >= 0);
	                fields[i].value = (cleared
	                        && propertySet.getPropertyValue(fields[i].property) != null) ? "" : null;
	            }
	        }
	    }
	    // Cancel, and OK after a successful check, both close the dialog here.
	    super.buttonPressed(buttonId);
	}
	
	/**
	 * Edit the properties of an object represented by a DisplayProperties
	 * object, using the dialog
	 * 
	 * @param dp
	 *            DisplayProperties for an item
	 * @param title
	 *            title of the dialog
	 * @param message
	 *            message displayed at top of dialog
	 * @return true if OK was pressed, false otherwise
	 */
	public static boolean editProperties(DisplayProperties dp, String title,
			String message) {

		if (dp == null) {
			log.debug("No object to edit");
			return false;
		}

		PropertySet propertySet = dp.getPropertySet();
		if (propertySet == null) {
			log.debug("Object has no properties to edit");
			return false;
		}

		EditPropertiesDialog dlg = new EditPropertiesDialog();
		if (title != null) {
			dlg.setTitle(title);
		}
		if (message != null) {
			dlg.setMessage(message);
		}
		dlg.setPropertySet(propertySet);
		// open() then returns only after the dialog closes.
		dlg.setBlockOnOpen(true);
		int ret = dlg.open();
		if (ret == OK) {
			propertySet = dlg.getPropertySet();
			log.debug("Edit object got a PropertySet result " + propertySet);
			// Only reached on OK; Cancel leaves dp unchanged.
			dp.updateFromPropertySet(propertySet);
			dlg.close();
			return true;
		}
		dlg.close();
		return false;
	}
}

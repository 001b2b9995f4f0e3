/*
 * Describes the wizard's opening panel: it shows a FirstScreen and leads forward to the agency
 * panel.
 */
package uk.ac.raltenix.iemsr.wizard.startup;

import com.nexes.wizard.WizardPanelDescriptor;

public class FirstScreenDescriptor
        extends WizardPanelDescriptor {

    public static final String IDENTIFIER = "INTRODUCTION_PANEL";

    public FirstScreenDescriptor() {

        super(IDENTIFIER, new FirstScreen());
    }

    public Object getNextPanelDescriptor() {
        return AgencyScreenDescriptor.IDENTIFIER;
    }

    public Object getBackPanelDescriptor() {
        // Null marks that no panel comes before this one.
        return null;
    }
}

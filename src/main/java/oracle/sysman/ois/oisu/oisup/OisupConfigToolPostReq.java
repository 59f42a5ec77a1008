/*
 * A detail panel that offers two checkboxes in one group, labelled from the S_CONFIG_POST_REQ_FAIL
 * and S_CONFIG_POST_REQ_CONTINUE resources, and keeps a post-install tool's required flag in step
 * with them. Choosing the first box marks the tool required and the second marks it not required.
 * setObject must be called with the tool before onNext, enableControls or any click, because each
 * of these reads or writes that tool. setObject and enablePlatformOptions copy the tool's flag
 * into the boxes, and itemStateChanged and onNext copy the group's selection back.
 */
package oracle.sysman.ois.oisu.oisup;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.lwAWT.LWCheckbox;
import oracle.ewt.lwAWT.LWCheckboxGroup;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsPostInstallTool;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisur.OisurDetailPanel;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

public class OisupConfigToolPostReq extends OisurDetailPanel implements
                                                            ItemListener
{
    private   OiscsInstallComponent m_oComp;             // component
    private   EwtContainer        m_oPlatForms;        // main plat froms panel
    private   Frame               m_oFrame;            // parent
    private   OiscsPostInstallTool m_oPostInstall;       // comp associated with options

    private   LWCheckboxGroup     m_oCheckBoxForPlatFroms;   // checkbox panel (control)
    private   LWCheckbox[]        m_oCheckBoxOptionsForPlatFroms;  // checkbox panel
    private   EwtContainer                m_pnlPostReqOptions;
    private   EwtContainer               m_pnlPostReqOptionsMain;

    //====================================================
    // constructors
    //====================================================
    public OisupConfigToolPostReq(Frame f, Object oComp)
    {
        // Always two slots: index 0 means required and index 1 means not required in every method
        // below.
        m_oCheckBoxOptionsForPlatFroms = new LWCheckbox[2] ;
        m_oFrame = f;
        // A null component is accepted because casting null succeeds, which is what main relies
        // on.
        m_oComp = (OiscsInstallComponent) oComp;

        // make layout
        setBorderPainter(new FixedBorderPainter(5, 5, 5, 5));
        setLayout(new BorderLayout(5,5));

        // add options panel
        m_pnlPostReqOptionsMain = new EwtContainer();
        m_pnlPostReqOptionsMain.setLayout(new BorderLayout(5,5));
        m_pnlPostReqOptions = new EwtContainer();
       m_pnlPostReqOptions.setLayout(new GridLayout(2, 1, 5, 5));
        m_oCheckBoxForPlatFroms  = new LWCheckboxGroup();
        // nEnabled is only a running index, so the two boxes land in slots 0 and 1 in that order.
        int nEnabled = 0;
        // The first box starts checked. Sharing one group means selecting either box clears the
        // other.
        m_oCheckBoxOptionsForPlatFroms[nEnabled++] =
            new LWCheckbox(OisruUIResourceLoader.getString("S_CONFIG_POST_REQ_FAIL"),
                                        m_oCheckBoxForPlatFroms, true);
        m_oCheckBoxOptionsForPlatFroms[nEnabled++] =
            new LWCheckbox(OisruUIResourceLoader.getString("S_CONFIG_POST_REQ_CONTINUE"),
                                        m_oCheckBoxForPlatFroms, false);

       //  set up the multi-line description
        MultiLineLabel m_description = OisurUIWidgetFactory.getMultiLineLabel("S_CONFIG_POST_REQ_DESC");
        add(BorderLayout.NORTH, m_description);
          // add to screen

        m_pnlPostReqOptions.add(m_oCheckBoxOptionsForPlatFroms[0]);
        m_pnlPostReqOptions.add(m_oCheckBoxOptionsForPlatFroms[1]);

        m_pnlPostReqOptionsMain.add(BorderLayout.NORTH, m_pnlPostReqOptions);

        add(BorderLayout.CENTER, m_pnlPostReqOptionsMain);
        // Listeners are attached once the boxes exist. The handler dereferences m_oPostInstall,
        // which stays null until setObject runs.
        m_oCheckBoxOptionsForPlatFroms[0].addItemListener(this);
        m_oCheckBoxOptionsForPlatFroms[1].addItemListener(this);

    } // OisupConfigToolPostReq

    // handler for next
    public void onNext()
    {
        // When neither box is selected, as after enableControls(false), neither branch matches and
        // the flag is left as it was.
        LWCheckbox cbSelected = m_oCheckBoxForPlatFroms.getSelectedCheckbox(); // get selection
        if (cbSelected == m_oCheckBoxOptionsForPlatFroms[0])
        {
            m_oPostInstall.setRequired(true);
        }
        else if (cbSelected == m_oCheckBoxOptionsForPlatFroms[1])
        {
            m_oPostInstall.setRequired(false);
        }
        return;
    } // onNext

    // set object
    public void setObject(Object oComp, OiscsPostInstallTool tool)
    {
        m_oComp = (OiscsInstallComponent) oComp;
        m_oPostInstall = tool;

        // Shows the tool's current flag, so reopening the panel reflects the earlier choice.
        if (m_oPostInstall.isRequired())
        {
            m_oCheckBoxOptionsForPlatFroms[0].setState(true);
            m_oCheckBoxOptionsForPlatFroms[1].setState(false);
        }
        else
        {
            m_oCheckBoxOptionsForPlatFroms[0].setState(false);
            m_oCheckBoxOptionsForPlatFroms[1].setState(true);
        }
        return;
    } // setObject

    // enable controls
    @Override
    public void enableControls(boolean bEnable)
    {
        // False clears both boxes so no option appears selected. True restores the boxes from the
        // tool's flag rather than from their last visible state.
        if(bEnable)
            enablePlatformOptions();
        else
        {
            m_oCheckBoxOptionsForPlatFroms[0].setState(false);
            m_oCheckBoxOptionsForPlatFroms[1].setState(false);
        }
        return;
    } // enableControls

    // enable platform type list
    private void enablePlatformOptions()
    {
        if (m_oPostInstall.isRequired())
        {
            m_oCheckBoxOptionsForPlatFroms[0].setState(true);
            m_oCheckBoxOptionsForPlatFroms[1].setState(false);
        }
        else
        {
            m_oCheckBoxOptionsForPlatFroms[0].setState(false);
            m_oCheckBoxOptionsForPlatFroms[1].setState(true);
        }
        return;
    } // enablePlatformOptions

    // item state changed
    @Override
    public void itemStateChanged(ItemEvent e)
    {
        // Ignores any other event ID.
        if (e.getID() != ItemEvent.ITEM_STATE_CHANGED) return;

        if ((e.getSource() == m_oCheckBoxOptionsForPlatFroms[0])|| (e.getSource() == m_oCheckBoxOptionsForPlatFroms[1]))
        {
            // Reads the group's selection, not the event's own state. The deselect event on one
            // box and the select event on the other therefore both set the same value.
            LWCheckbox cbSelected = m_oCheckBoxForPlatFroms.getSelectedCheckbox(); // get selection
            if (cbSelected == m_oCheckBoxOptionsForPlatFroms[0])
            {
                m_oPostInstall.setRequired(true);
            }
            else if (cbSelected == m_oCheckBoxOptionsForPlatFroms[1])
            {
                m_oPostInstall.setRequired(false);
            }
            return;
        }
        return;
    } // itemStateChanged

    // main
    public static void main(String[] argv)
    {
        Frame f = new Frame();
        // Passing null leaves m_oPostInstall unset, so this only shows the layout; clicking a box
        // would reach the null tool.
        OisupConfigToolPostReq t = new OisupConfigToolPostReq(f, null);
        f.add(t);
        // The window is sized to 480 by 320 pixels.
        f.setSize(480, 320);
        f.show();
    } // main

} // OisupConfigToolPostReq

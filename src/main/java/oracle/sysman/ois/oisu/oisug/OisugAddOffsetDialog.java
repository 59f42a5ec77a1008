/*
 * Builds a destination location variable / offset pair from the two fields and hands it to the
 * grid's data source, which adds it or replaces row m_iRow. The variable choice lists every
 * variable of the component's identifier manager. In edit mode the fields start from that row's
 * pair. OK checks the input and then disposes the dialog; an invalid entry shows an alert and
 * keeps the dialog open for correction.
 */
package oracle.sysman.ois.oisu.oisug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.ewt.EwtContainer;
import oracle.ewt.dataSource.TwoDDataSource;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.lwAWT.LWChoice;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsDestLocVarOffsetPair;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifier;
import oracle.sysman.ois.oisc.oiscs.OiscsIdentifierManager;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallComponent;
import oracle.sysman.ois.oisc.oiscs.OiscsLWIdentifier;
import oracle.sysman.ois.oisc.oiscu.OiscuUniqueVector;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisur.OisurOKPanel;

/**
 * Adds a destination offset to the component (or edits the one of a row):
 * the destination location variable and the offset, a number of bytes or the
 * name of a number variable.
 */
public class OisugAddOffsetDialog extends BufferedDialog implements ActionListener
{
  private Frame m_oFrame;
  private OiscsInstallComponent m_oComponent;
  /**
   * Cast in the constructor, so the data source passed in must be an
   * OisugDestinationOffsetGridDataSource.
   */
  private OisugDestinationOffsetGridDataSource m_oDS;
  /**
   * -1 means add; setOffset also treats any row outside its current rows as an add.
   */
  private int m_iRow = -1;
  private LWChoice m_chVariable;
  private LWTextField m_txtOffset;
  private OisurOKPanel m_oOKPanel;

  public OisugAddOffsetDialog(Frame f, OiscsInstallComponent oComponent, TwoDDataSource oDS)
  {
    this(f, oComponent, oDS, false, -1);
  }

  public OisugAddOffsetDialog(Frame f, OiscsInstallComponent oComponent, TwoDDataSource oDS, boolean bEdit,
                              int iRow)
  {
    super(f, true);
    m_oFrame = f;
    m_oComponent = oComponent;
    m_oDS = (OisugDestinationOffsetGridDataSource)oDS;
    m_iRow = bEdit ? iRow : -1;
    setTitle(OisruUIResourceLoader.getString(bEdit ? "S_EDIT_OFFSET_TITLE" : "S_ADD_OFFSET_TITLE"));

    m_chVariable = new LWChoice();
    OiscuUniqueVector uv = oComponent.getIdentifierManager().getVariables();
    for (int i = 0; uv != null && i < uv.size(); i++)
      m_chVariable.addItem(((OiscsIdentifier)uv.elementAt(i)).getName());
    m_txtOffset = new LWTextField(20);
    // When the row has no pair, the fields stay empty.
    if (m_iRow >= 0)
    {
      OiscsDestLocVarOffsetPair p = m_oDS.getPair(m_iRow);
      if (p != null)
      {
        m_chVariable.select(p.getDestLocVarName());
        m_txtOffset.setText(p.getDestOffsetDisplayValue());
      }
    }

    EwtContainer p = new EwtContainer();
    p.setBorderPainter(new FixedBorderPainter(10, 10, 10, 10));
    p.setLayout(new GridLayout(2, 2, 5, 5));
    p.add(new LWLabel(OisruUIResourceLoader.getString("S_OFFSET_VARIABLE")));
    p.add(m_chVariable);
    p.add(new LWLabel(OisruUIResourceLoader.getString("S_OFFSET_VALUE")));
    p.add(m_txtOffset);
    setLayout(new BorderLayout(5, 5));
    add("Center", p);
    m_oOKPanel = new OisurOKPanel(this, OisurOKPanel.OK | OisurOKPanel.CANCEL);
    add("South", m_oOKPanel);
    setSize(380, 160);
    WindowUtils.centerWindow(this, f);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Any button other than OK closes the dialog with no change.
    if (e.getSource() != m_oOKPanel.getOKButton())
    {
      dispose();
      return;
    }
    OiscsIdentifierManager oIM = m_oComponent.getIdentifierManager();
    String sVar = m_chVariable.getSelectedItem();
    String sOffset = m_txtOffset.getText().trim();
    OiscsLWIdentifier oVar = sVar == null ? null : oIM.getLWIdentifier(sVar);
    // A missing selection, an unknown variable name or blank offset text is rejected before any
    // parsing.
    if (oVar == null || sOffset.length() == 0)
    {
      error("S_OFFSET_INVALID");
      return;
    }
    OiscsDestLocVarOffsetPair oPair;
    // The number is tried first. Text such as "512", or "-8" (which parseInt also accepts),
    // becomes a fixed offset; any text parseInt refuses is taken as the name of an identifier.
    try
    {
      oPair = new OiscsDestLocVarOffsetPair(oVar, Integer.parseInt(sOffset));
    }
    catch (NumberFormatException ex)
    {
      OiscsLWIdentifier oOffsetVar = oIM.getLWIdentifier(sOffset);
      // The named identifier must exist and be of NUMBER type; a name of any other type gets the
      // same error as bad input.
      if (oOffsetVar == null || oOffsetVar.getType() != OiscsIdentifier.NUMBER)
      {
        error("S_OFFSET_INVALID");
        return;
      }
      oPair = new OiscsDestLocVarOffsetPair(oVar, oOffsetVar);
    }
    // The pair is linked back to its component before it goes into the file map.
    oPair.setBackRef(m_oComponent);
    m_oDS.setOffset(oPair, m_iRow);
    dispose();
  }

  /**
   * The argument is a resource key; the alert shows its text under the S_ERROR title.
   */
  private void error(String sKey)
  {
    OisuaAlerter oAlert = new OisuaAlerter(m_oFrame);
    oAlert.displayProgressMessage(OisruUIResourceLoader.getString(sKey),
                                  OisruUIResourceLoader.getString("S_ERROR"), 0, 1);
    oAlert.dispose();
  }
}

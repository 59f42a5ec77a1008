/*
 * Builds a wizard page with two path rows, a stage area and a translations area, each with a text
 * field and a browse button. The fields start with the last-used locations from OisuaDefaultInfo.
 * Each browse button opens a directory chooser, checks the choice with isCorrectPath, and fills in
 * the other field with a related directory if that directory exists. validatePaths reads both
 * fields into locationStage and locationTranslations and checks them. getStagePath and
 * getTranslationsPath return absolute forms of those stored values, so they return null until
 * validatePaths or a browse has stored something.
 */
package oracle.sysman.ois.oisu.oisum;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.lwAWT.LWLabel;
import oracle.ewt.lwAWT.lwText.LWTextField;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.sysman.ois.oisc.oiscu.OiscuDebug;
import oracle.sysman.ois.oisc.oiscu.OiscuTextException;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;
import oracle.sysman.ois.oisu.oisua.OisuaAlerter;
import oracle.sysman.ois.oisu.oisua.OisuaCursorManager;
import oracle.sysman.ois.oisu.oisua.OisuaDefaultInfo;
import oracle.sysman.ois.oisu.oisua.OisuaUIHelper;
import oracle.sysman.ois.oisu.oisur.OisurUIWidgetFactory;

public class OisumLocationsPage extends EwtContainer implements ActionListener

{
  LWTextField     m_editPathStage;
  LWTextField     m_editPathTranslations;
  PushButton      m_btBrowseStage;
  PushButton      m_btBrowseTranslations;

  /**
   * Owner frame for the directory chooser and error alerts opened from actionPerformed.
   */
  private Frame   m_oFrame;
  /**
   * Last stage path stored by validatePaths or the stage browse button; getStagePath reads this
   * value, not the text field.
   */
  String         locationStage;
  String         locationTranslations;

  String         m_sUILabelStage;
  String         m_sUILabelTranslations;
  String         m_sUIDescText;

  /**
   * The label and description strings are loaded before createPage because createPage builds its
   * labels from them; loading them afterwards would pass null text to those labels.
   */
  public OisumLocationsPage(final Frame frame)                // constructor
  {
    this.m_oFrame = frame;

    this.m_sUILabelStage = OisruUIResourceLoader.getString(
                            "S_MESG_LOCATIONS_LABEL_STAGE");
    this.m_sUILabelTranslations = OisruUIResourceLoader.getString(
                            "S_MESG_LOCATIONS_LABEL_TRANSLATIONS");
    this.m_sUIDescText = OisruUIResourceLoader.getString(
                                "S_MESG_LOCATIONS_DESCRIPTION");

    createPage();
  }

  private void createPage()
  {
    // Each text field is created before its setter is called, because the setters write straight
    // into the field.
    m_editPathStage   = new LWTextField();
    String previousPath = OisuaDefaultInfo.getLastTranslationsStageArea();
    setStagePath(previousPath);

    previousPath = OisuaDefaultInfo.getLastTranslationsArea();
    m_editPathTranslations  = new LWTextField();
    setTranslationsPath(previousPath);
    m_btBrowseStage = OisurUIWidgetFactory.getButton(
          "S_STAGE_LOCATION_BUTTON_LABEL",
          OisurUIWidgetFactory.BUTTON_RIGHTMOST);
    m_btBrowseTranslations = OisurUIWidgetFactory.getButton(
          "S_STAGE_LOCATION_BUTTON_LABEL",
          OisurUIWidgetFactory.BUTTON_RIGHTMOST);

    // The description is word-wrapped across lines and placed above the two path rows.
    MultiLineLabel m_descLabel = new MultiLineLabel(
              WordWrapper.getTextWrapper(), this.m_sUIDescText);
    m_descLabel.setPreferredAspectRatio(0);

    EwtContainer namePanel = new EwtContainer();

    setLayout(new BorderLayout(5, 5));
    // Two rows in one column give the stage row and the translations row equal height.
    namePanel.setLayout(new GridLayout(2, 1, 5, 5));

    EwtContainer detailsPanelStage = new EwtContainer();

    // In each row the label sits on the left, the text field stretches in the centre, and the
    // browse button sits on the right.
    detailsPanelStage.setLayout(new BorderLayout(5, 5));
    detailsPanelStage.add("West", new LWLabel(this.m_sUILabelStage));
    detailsPanelStage.add("Center", m_editPathStage);
    detailsPanelStage.add("East", m_btBrowseStage);

    EwtContainer detailsPanelTrans = new EwtContainer();
    detailsPanelTrans.setLayout(new BorderLayout(5,5));
    detailsPanelTrans.add("West", new LWLabel(this.m_sUILabelTranslations));
    detailsPanelTrans.add("Center", m_editPathTranslations);
    detailsPanelTrans.add("East", m_btBrowseTranslations);

    namePanel.add(detailsPanelStage);
    namePanel.add(detailsPanelTrans);

    add("North", m_descLabel);
    add("Center", OisurUIWidgetFactory.getOptimalComponent(namePanel));

    // This page handles both buttons itself, and actionPerformed tells them apart by the event
    // source.
    m_btBrowseStage.addActionListener(this);
    m_btBrowseTranslations.addActionListener(this);
  }

  /**
   * Turns both '/' and '\\' into the platform separator, so "C:/a\\b" shows as "C:\a\b" on Windows
   * and as "C:/a/b" elsewhere. A null path throws NullPointerException at replace.
   */
  public void setStagePath(String path)
  {
      //force both kinds of path separators to the native one
      path = path.replace('/', File.separatorChar);
      path = path.replace('\\', File.separatorChar);

      m_editPathStage.setText(path);
  }

  public void setTranslationsPath(String path)
  {
      //force both kinds of path separators to the native one
      path = path.replace('/', File.separatorChar);
      path = path.replace('\\', File.separatorChar);
      m_editPathTranslations.setText(path);
  }

  /**
   * Relative stored paths are resolved against the working directory by File.getAbsolutePath.
   */
  public String getStagePath()
  {
    if (this.locationStage != null)
    {
      File file = new File(locationStage);
      return file.getAbsolutePath();
    }
    return null;
  }

  public String getTranslationsPath()
  {
    if (this.locationTranslations != null)
    {
      File file = new File(locationTranslations);
      return file.getAbsolutePath();
    }
    return null;
  }

  /**
   * Derives the translations area from a stage path.
   *  - a directory: its parent's "Translations" directory
   *  - a products.jar or products.xml file: the "Translations" directory
   *    two levels above the file
   *
   * @param stagePath the stage directory or products file
   * @return the translations area if it exists, otherwise null
   */
  public String getRelativeTransArea(String stagePath)
  {
    String TArea = null;
    if (stagePath != null)
    {
      File stageFile = new File(stagePath);

      if (stageFile.isDirectory())
      {
        String parentPath = stageFile.getParent();
        if (parentPath != null)
          TArea = parentPath + File.separator + "Translations";
      }
      else
        if (
            (stagePath.endsWith("products.jar")) ||
            (stagePath.endsWith("products.xml"))
           )
        {
          String parentPath = stageFile.getParent();

          if (parentPath != null)
          {
            File stageDir = new File(parentPath);
            String rootStr = stageDir.getParent();
            if (rootStr != null)
              TArea = rootStr + File.separator + "Translations";
          }
        }

      // The derived path is returned only if it exists on disk; it does not have to be a
      // directory.
      if (TArea != null)
      {
        File f = new File(TArea);
        if (f.exists())
          return TArea;
        else
          return null;
      }
    }
    return null;
  }

  /**
   * Checks the stage field first. The translations field is read only after the stage path passes,
   * so when the stage check fails, locationTranslations keeps its earlier value. An empty field is
   * reported by its own message key before any file-system check runs.
   */
  public void validatePaths()
         throws OiscuTextException

  {
    this.locationStage = m_editPathStage.getText();
    if ((locationStage != null) && (locationStage.length() > 0))
    {
        isCorrectPath(locationStage, true);  // pass stage location check

        this.locationTranslations = m_editPathTranslations.getText();

        if ((locationTranslations != null) && (locationTranslations.length() > 0))
          isCorrectPath(locationTranslations, false);  // pass trans location check
        else
          throw new OiscuTextException("S_MESG_TRANSLATIONS_AREA_IS_EMPTY");
    }
    else
      throw new OiscuTextException("S_MESG_STAGE_LOCATION_IS_EMPTY");
  }

  /**
   * Checks run in a fixed order: the path exists, then it is a directory, then, for the stage
   * only, it is writable. The first failure throws an exception carrying the message key for that
   * location kind, so the translations area needs only to exist and be a directory. The method
   * returns nothing; passing means no exception was thrown.
   */
  public void isCorrectPath(String loc, boolean stageLoc) throws OiscuTextException
  {
      File path = new File(loc);

      if (!path.exists())
      {
        if (!stageLoc)
          throw new OiscuTextException("S_MESG_TRANS_DIRECTORY_DOESNT_EXIST");
        else
          throw new OiscuTextException("S_MESG_STAGE_DIRECTORY_DOESNT_EXIST");
      }

      if (!path.isDirectory())
      {
        if (!stageLoc)
          throw new OiscuTextException("S_MESG_IS_NOT_TRANS_DIRECTORY");
        else
          throw new OiscuTextException("S_MESG_IS_NOT_STAGE_DIRECTORY");
      }

      if (
          (stageLoc)&&
          (!path.canWrite())
         )
        throw new OiscuTextException("S_MESG_CANNOT_WRITE_INTO_DIRECTORY");
  }

  public void actionPerformed(ActionEvent event)
  {
      // Each button is disabled while its chooser runs so it cannot start a second browse, and it
      // is enabled again after both the success path and the error path.
      if (event.getSource() == m_btBrowseStage)
      {
            // disable button while in use
            m_btBrowseStage.setEnabled(false);
            String sStr = OisruUIResourceLoader.getString(
                                "S_STAGE_TITLE");

            OisuaCursorManager oCursorMgr =
                              OisuaCursorManager.getCursorManager();
            // The busy cursor covers only the chooser call; it is restored before any validation
            // or alert.
            oCursorMgr.setBusyCursor();
            // locationStage is set to the chooser result before it is checked, so a rejected
            // choice is still what getStagePath returns, while the text field keeps its old text.
            locationStage = OisuaUIHelper.getDirLocation(
                      this.m_oFrame, sStr, m_editPathStage.getText());
            oCursorMgr.restoreCursor();

            try
            {
              if ((locationStage != null) && (locationStage.length() > 0))
              {
                isCorrectPath(locationStage, true);  // pass stage location check
                m_editPathStage.setText(locationStage);
                String sLocTrans = m_editPathTranslations.getText();

                // propose the trans location matching the chosen stage
                String sCorrespondingTransLoc =
                locationStage + ".."+File.separator +
                  ".."+File.separator+ "Translations";

                // The proposed translations path is used only when it differs from the current
                // field text and exists. It is then written in canonical form, with the ".." steps
                // resolved.
                if(!sLocTrans.equals(sCorrespondingTransLoc))
                {
                  File f = new File(sCorrespondingTransLoc);
                  if(f.exists())
                  {
                    try
                    {
                      sLocTrans = f.getCanonicalPath();
                      m_editPathTranslations.setText(sLocTrans);
                    } catch (IOException e)
                      {
                        // If canonicalisation fails, the error is only logged and the translations
                        // field is left as it was.
                        OiscuDebug.log(e);
                      }
                  }
                }
              }
            }
            catch (OiscuTextException exp)
            {
                // A failed check shows the exception message in an alert titled with the S_ERROR
                // string, and the alert is disposed right after it is shown.
                OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
                oAlert.displayProgressMessage(
                      exp.getMessage(),
                      OisruUIResourceLoader.getString("S_ERROR"),
                      0,
                      1);
                oAlert.dispose();
            }
            // re-enable the button now that the file dialog is finished.
            m_btBrowseStage.setEnabled(true);
      }
      else
        if (event.getSource() == m_btBrowseTranslations)
        {

              // disable button while in use
              m_btBrowseTranslations.setEnabled(false);
              String  sStr = OisruUIResourceLoader.getString(
                                    "S_MESG_TRANS_TITLE");

              OisuaCursorManager oCursorMgr =
                           OisuaCursorManager.getCursorManager();
              oCursorMgr.setBusyCursor();
              // The same flow as the stage branch, but the chosen translations path skips the
              // writability check.
              locationTranslations = OisuaUIHelper.getDirLocation(
                              this.m_oFrame, sStr, m_editPathTranslations.getText());
              oCursorMgr.restoreCursor();
              try
              {
                  if ((locationTranslations != null) &&
                                  (locationTranslations.length() > 0))
                  {
                      isCorrectPath(locationTranslations, false);  // pass trans location check
                      m_editPathTranslations.setText(locationTranslations);

                      String sLocStage = m_editPathStage.getText();
                      // propose the stage location matching the chosen trans location
                      String correspondingStageLoc =
                        locationTranslations + ".." + File.separator +
                        "Disk1" + File.separator+ "stage" + File.separator;
                      // The proposed stage directory, under Disk1/stage next to the chosen path,
                      // replaces the stage field only if it exists, and it is written in canonical
                      // form.
                      if(!sLocStage.equals(correspondingStageLoc))
                      {
                        File f = new File(correspondingStageLoc);
                        if(f.exists())
                        {
                          try
                          {
                            sLocStage = f.getCanonicalPath();
                            m_editPathStage.setText(sLocStage);
                         } catch (IOException e)
                            {
                             // trap here
                              OiscuDebug.log(e);
                            }
                        }
                      }
                  }
              }
              catch(OiscuTextException exp)
              {
                  OisuaAlerter oAlert = new OisuaAlerter(this.m_oFrame);
                  oAlert.displayProgressMessage(exp.getMessage(),
                                               OisruUIResourceLoader.getString("S_ERROR"),
                                               0,
                                               1);
                  oAlert.dispose();
              }
              // re-enable the button now that the file dialog is finished.
              m_btBrowseTranslations.setEnabled(true);
        }
     }
}

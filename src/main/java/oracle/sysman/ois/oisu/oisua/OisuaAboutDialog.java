/*
 * Builds an about box from a localized title, the application icon, and a localized text filled
 * with the current packager version. It also holds a credits panel and a centered OK button. The
 * credits panel starts hidden; pressing OK with Shift or Ctrl held toggles it. A plain OK press,
 * or closing the window, disposes the dialog. The setVisible override hides the credits panel
 * whenever visibility changes, so every showing opens collapsed.
 */
package oracle.sysman.ois.oisu.oisua;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;

import oracle.ewt.EwtContainer;
import oracle.ewt.button.PushButton;
import oracle.ewt.imageCanvas.ImageCanvas;
import oracle.ewt.lwAWT.BufferedDialog;
import oracle.ewt.multiLineLabel.MultiLineLabel;
import oracle.ewt.painter.FixedBorderPainter;
import oracle.ewt.textWrapper.WordWrapper;
import oracle.ewt.util.WindowUtils;
import oracle.sysman.ois.oisc.oiscs.OiscsInstallUnit;
import oracle.sysman.ois.oisr.oisru.OisruUIResourceLoader;

/**
 * About dialog for OIS Application.
 */
class OisuaAboutDialog extends BufferedDialog implements ActionListener, WindowListener
{
   MultiLineLabel  m_about;
   EwtContainer    m_devPanel;
   EwtContainer    m_okPanel;
   MultiLineLabel  m_devLabel;
   MultiLineLabel  m_devby;
   PushButton      m_ok;
   Frame           m_oFrame;
   String          m_sDevBy    = "A to Z of Example Team";
   /**
    * Names are joined with newlines and there is none after the last, so the word-wrapping label
    * below shows one name per line.
    */
   String          m_sDevelopers = new String("")
      .concat("Team Member 1\n")
      .concat("Team Member 2\n")
      .concat("Team Member 3\n")
      .concat("Team Member 4\n")
      .concat("Team Member 5\n")
      .concat("Team Member 6\n")
      .concat("Team Member 7\n")
      .concat("Team Member 8\n")
      .concat("Team Member 9\n")
      .concat("Team Member 10\n")
      .concat("Team Member 11\n")
      .concat("Team Member 12\n")
      .concat("Team Member 13\n")
      .concat("Team Member 14\n")
      .concat("Team Member 15\n")
      .concat("Team Member 16\n")
      .concat("Team Member 17\n")
      .concat("Team Member 18");

   /**
    * Constructor
    * 
    * @param frame a Frame parent for this dialog.
    */
   OisuaAboutDialog (Frame frame)
   {
      super (frame) ;
      setTitle (OisruUIResourceLoader.getString ("S_ABOUT_TITLE")) ;
      m_oFrame = frame;
      EwtContainer mainPanel = new EwtContainer();
      EwtContainer aboutPanel = new EwtContainer();
      aboutPanel.setBorderPainter(new FixedBorderPainter(10,10,10,10));

      // OisuaApplication.getImage returns null when loading runs out of memory, so the icon may be
      // null here.
      Image appIcon = OisuaApplication.getImage (this, "1500");
      Object[] sArgs = new Object[1];
      // The single argument fills placeholder {0} in the S_ABOUT pattern that MessageFormat
      // formats below.
      sArgs[0] = OiscsInstallUnit.getCurrentOSPVersion();

      String sMsg  = MessageFormat.format (OisruUIResourceLoader.getString ("S_ABOUT"), sArgs);
      m_about  = new MultiLineLabel(sMsg);
      ImageCanvas imgPanel = new ImageCanvas (appIcon);

      aboutPanel.add(imgPanel);
      aboutPanel.add(m_about);

      //Addition of widgets
      m_devLabel = new MultiLineLabel(WordWrapper.getTextWrapper(), m_sDevelopers);
      m_devby = new MultiLineLabel(WordWrapper.getTextWrapper(), m_sDevBy);
      m_devPanel = new EwtContainer();
      m_devPanel.setLayout(new BorderLayout(5,5) );

      // Added without a constraint, so BorderLayout places the heading in the center, with the
      // name list in the south below it.
      m_devPanel.add(m_devby) ;
      m_devPanel.add("South", m_devLabel);

      m_devLabel.setAlignment(3);
      m_devLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));

      m_devby.setAlignment(3);
      m_devby.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 12));

      m_okPanel = new EwtContainer();
      // The spaces on each side widen the button beyond its label text.
      m_ok = new PushButton("   " + OisruUIResourceLoader.getString("S_OK") + "   ");
      m_ok.setRightmost(true);
      m_ok.setLeftmost(true); 
      GridBagLayout        gb = new GridBagLayout();
      GridBagConstraints   gc = new GridBagConstraints();

      gc.weightx = 1.0;
      gc.anchor = GridBagConstraints.CENTER;
      gc.gridx = 0;
      gc.gridy = 0;
      gc.gridwidth = GridBagConstraints.RELATIVE;
      gb.setConstraints(m_ok, gc);
      m_okPanel.setLayout(gb);
      m_okPanel.add(m_ok);

      mainPanel.setLayout(new BorderLayout(10,10));
      mainPanel.add("North", aboutPanel);
      mainPanel.add("Center", m_devPanel);
      mainPanel.add("South", m_okPanel);

      //Add ActionListeneres
      m_ok.addActionListener(this);
      // Hidden before pack() so the first preferred size leaves out the credits; pack() below also
      // replaces the 300 by 300 size set just before it.
      m_devPanel.setVisible(false);

      setLayout(new BorderLayout(20,20));
      mainPanel.setBorderPainter(new FixedBorderPainter(10,10,10,10));
      add(mainPanel);
      setSize(300,300);
      pack();
      addWindowListener(this) ;
      // Centers the dialog over the frame passed to the constructor.
      WindowUtils.centerWindow (this, this.getParent()) ;
   }

   public void actionPerformed(ActionEvent event) 
   {
      Object  source = event.getSource();

      if (source == m_ok) 
      {
         // Either modifier alone is enough, since the test passes when any bit of the combined
         // mask is set.
         int mod = event.getModifiers();
         // Shift or Ctrl held while pressing OK toggles the developer panel
         if ((mod & (ActionEvent.SHIFT_MASK | ActionEvent.CTRL_MASK)) != 0)
         {
            m_devPanel.setVisible(!m_devPanel.isVisible());
            // pack() recomputes the dialog size, so it grows to show the credits or shrinks once
            // they are hidden.
            pack();
            validate();
         }
         else
         {
            dispose();
         }
      }
   }

   /**
    * Runs on show and hide alike, so a dialog closed while the credits were open starts collapsed
    * next time.
    */
   public synchronized void setVisible(boolean b)
   {
      m_devPanel.setVisible(false);
      super.setVisible(b);
   }

   public void windowActivated(WindowEvent e) {}
   public void windowDeactivated(WindowEvent e) {}
   public void windowClosed(WindowEvent e) {}
   /**
    * Closing through the window frame disposes the dialog just as a plain OK press does.
    */
   public void windowClosing(WindowEvent e) { dispose(); }
   public void windowIconified(WindowEvent e) {}
   public void windowDeiconified(WindowEvent e) {}
   public void windowOpened(WindowEvent e) {}
}

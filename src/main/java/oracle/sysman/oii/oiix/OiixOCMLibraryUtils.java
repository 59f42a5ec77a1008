/*
 * Builds Swing and EWT dialog widgets with shared fonts and a black foreground, sets their text so
 * mnemonic markers become keyboard mnemonics, and separately writes a dialog descriptor plus a
 * matching properties file. The widget helpers are independent static calls. The file writer keeps
 * static state in DLG_NAME, sb and resourceSB, so calls must run in order: setDialog first, then
 * any arg* methods, then endDialog. That state is shared by all callers, so two dialogs cannot be
 * built at the same time.
 */
package oracle.sysman.oii.oiix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.FileOutputStream;
import java.text.MessageFormat;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import oracle.bali.ewt.button.PushButton;
import oracle.bali.share.nls.StringUtils;
import oracle.sysman.oii.oiif.oiifm.OiifmMnemonicOps;

public class OiixOCMLibraryUtils
{
// BEGIN - Variable Declaration
    public static final int HGAP = 5;
    public static final int VGAP = 5;
    public static final int FHGAP = 10;

    public static final String MAKE_RESOURCES = "makeResources";

    // Fonts
    public static final int TITLE_SIZE = 20;

    public static final int SUBTITLE_SIZE = 11;
    public static final int RADIO_SIZE = 11;
    public static final int NOTE_SIZE = 11;
    public static final int DEFAULT_SIZE = 11;
    /**
     * Static fields initialise in declaration order, so this name must be declared above the
     * fonts; moved below them, each Font would be built with a null name.
     */
    public static final String DEFAULT_FONT_NAME
        = OiixResourceBundle.getFont();

    /**
     * Each font asks for Font.PLAIN or Font.BOLD, but the style actually used is whatever
     * OiixLanguage.getFontStyle returns for it.
     */
    public static Font font_radio = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN),
                                             RADIO_SIZE);
    public static Font font_plain = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN),
                                             DEFAULT_SIZE);
    public static Font font_note = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN),
                                            NOTE_SIZE);
    public static Font font_subtitle = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN),
                                                SUBTITLE_SIZE);
    public static Font font_title = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.BOLD),
                                             TITLE_SIZE);
    /**
     * One point below the default size: 11 - 1 = 10.
     */
    public static Font font_little = new Font(DEFAULT_FONT_NAME, OiixLanguage.getFontStyle(Font.PLAIN),
                                              DEFAULT_SIZE - 1);
    public static Color blackColor = Color.black;

    // Colors
    public static Color _defaultForegroundColor = blackColor;
    public static Color _defaultBackgroundColor = Color.gray;

    // END - Variable Declaration

    private OiixOCMLibraryUtils()
    {
        // Constructor is private. The tool does not need to be instantiated
    }

    public static String getMessage(String format)
    { return getMessage(format, new Object[0]); }

    public static void showErrorMessage(String title, String msg)
    { JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE); }

    public static void showSuccessMessage(String title, String msg)
    { JOptionPane.showMessageDialog(null, msg, title, JOptionPane.INFORMATION_MESSAGE); }

    /**
     * MessageFormat replaces {n} placeholders with args, for example "Found {0} files" with {3}
     * gives "Found 3 files". With the empty array from the one-argument overload, a placeholder
     * stays as literal "{0}". Single quotes are MessageFormat escapes, so they are consumed. A
     * pattern that fails to parse, such as an unmatched brace, returns the format unchanged.
     */
    public static String getMessage(String format, Object[] args)
    {
        try
        {
            MessageFormat formatter = new MessageFormat(format);

            return formatter.format(args);
        }
        catch (Exception ex)
        { return format; }
    }

    public static void setText(JButton but, String txt)
    {
        // The label must be set before OiifmMnemonicOps runs, so that it processes the new text
        // rather than the old one.
        but.setLabel(txt);
        OiifmMnemonicOps.processMnemonic(but);
    }

    // EWT
    public static void processMnemonic(AbstractButton btn)
    {
        // The key code has to be read before the text is stripped; once the marker is removed,
        // getMnemonicKeyCode has nothing to find.
        int iKeyCode = StringUtils.getMnemonicKeyCode(btn.getText());
        btn.setText(StringUtils.stripMnemonic(btn.getText()));
        btn.setMnemonic(iKeyCode);
    }

    /**
     * Returns true only for a non-null item whose label still reports a mnemonic index; the item
     * itself is never changed here.
     */
    private static boolean processMnemonic(JComponent item, String label)
    {
        boolean changed = false;
        if (item != null)
        {
            int index = StringUtils.getMnemonicIndex(label);

            if ((index) != -1)
            { changed = true; }
        }
        return changed;
    }

    public static void processMnemonic(JLabel lbl)
    {
        int iKeyCode = StringUtils.getMnemonicKeyCode(lbl.getText());
        lbl.setText(StringUtils.stripMnemonic(lbl.getText()));
        lbl.setDisplayedMnemonic(iKeyCode);

        // A second pass over the already stripped text: if it still reports a mnemonic index, the
        // text is stripped once more. The displayed mnemonic stays the key from the first pass.
        String label = lbl.getText();
        if (label != null)
        {
            if (processMnemonic(lbl, label))
            { lbl.setText(StringUtils.stripMnemonic(label)); }
        }
    }

    public static void setText(Component comp, String txt)
    {
        // Null or blank text leaves the component untouched; otherwise the trimmed text is used.
        if (txt == null || txt.trim().length() == 0)
        { return; }

        // Only this overload handles JCheckBox, and only when the argument's static type is
        // Component. A JComponent argument goes to the other dispatcher, which has no JCheckBox
        // branch. Any other component type is silently ignored.
        if (comp instanceof JCheckBox)
        { setText((JCheckBox) comp, txt.trim()); }
        else if (comp instanceof JLabel)
        { setText((JLabel) comp, txt.trim()); }
        else if (comp instanceof JButton)
        { setText((JButton) comp, txt.trim()); }
    }

    /**
     * create a push button for a dialog
     */
    public static PushButton mkPushButton(String text)
    {
        PushButton but = new PushButton(text);
        but.setFont(font_plain);
        // The text passed to the constructor is set again through setText, so mnemonic processing
        // also runs on it.
        setText(but, text);
        but.setRightmost(true);
        but.setLeftmost(true);
        return but;
    }

    public static JButton mkButton(String text)
    {
        JButton but = new JButton(text);
        but.setFont(font_plain);
        setText(but, text);
        return but;
    }

    public static JLabel mkMllLabel(String text)
    {
        JLabel mllb = new javax.swing.JLabel(text);
        mllb.setForeground(Color.black);
        mllb.setFont(font_plain);
        return mllb;
    }

    /**
     * makes a checkbox with label text, not part of any radio group.
     *
     * @param text label
     * @param startState start state
     *
     * @return the button
     */
    public static JCheckBox mkCb(String text, boolean startState)
    { return mkCb(text, startState, (ButtonGroup) null); }

    public static JCheckBox mkCb(String text, boolean startState, ButtonGroup radioGroup)
    {
        JCheckBox cb = new JCheckBox(text, startState);
        // ButtonGroup.add deselects a selected button if the group already has a selection, so
        // startState true can be lost for the second and later selected boxes.
        if (radioGroup != null)
        { radioGroup.add(cb); }
        cb.setForeground(blackColor);
        cb.setFont(font_subtitle);
        // Reapplies the constructor's label so that mnemonic processing runs on it.
        setText(cb, cb.getLabel());
        return cb;
    }

    /**
     * fires this checkbox
     */
    public static void fire(JCheckBox box)
    {
        // Calls every registered ItemListener directly with an event that mirrors the current
        // state, for example SELECTED when the box is ticked. The selection itself is not changed.
        // ITEM_FIRST is the same id as ITEM_STATE_CHANGED.
        boolean is = box.isSelected();
        int eventType = ItemEvent.SELECTED;
        if (!is)
        { eventType = ItemEvent.DESELECTED; }

        ItemEvent evt = new ItemEvent(box, ItemEvent.ITEM_FIRST, box.getLabel(), eventType);
        ItemListener[] listeners = box.getItemListeners();
        for (int i = 0; i < listeners.length; i++)
        { listeners[i].itemStateChanged(evt); }
    }

    public static JLabel mkSubTitleLabel(String text)
    {
        JLabel lbl = new JLabel(text);
        lbl.setForeground(blackColor);
        lbl.setFont(font_subtitle);
        return lbl;
    }

    public static JLabel mkNoteLabel(String text)
    {
        JLabel lbl = new JLabel(text);
        lbl.setForeground(blackColor);
        lbl.setFont(font_note);
        return lbl;
    }

    public static void setText(JCheckBox cb, String txt)
    {
        cb.setLabel(txt);
        OiifmMnemonicOps.processMnemonic(cb);
    }

    public static void setText(JLabel lbl, String txt)
    {
        lbl.setText(txt);
        processMnemonic(lbl);
    }

    public static void setText(PushButton but, String txt)
    {
        but.setLabel(txt);
        OiifmMnemonicOps.processMnemonic(but);
    }

    /**
     * Same null/blank guard as the Component version, but this one dispatches JLabel, PushButton
     * and JButton; a JCheckBox reaching it is left unchanged.
     */
    public static void setText(JComponent comp, String txt)
    {
        if (txt == null || txt.trim().length() == 0)
        { return; }

        if (comp instanceof JLabel)
        { setText((JLabel) comp, txt.trim()); }
        else if (comp instanceof PushButton)
        { setText((PushButton) comp, txt.trim()); }
        else if (comp instanceof JButton)
        { setText((JButton) comp, txt.trim()); }
    }

    /** EWT TEXT LABEL */
    /**
     * create a text label for a dialog.
     * The setLabelFor(target) is used here. If the given target is a check box or a radio box,
     * the user can use keyboard to select the target by pressing spacebar
     */

    public static JLabel mkEwtLabel(String text)
    { return mkEwtLabel(text, (JComponent) null); }

    public static JLabel mkEwtLabel(String text, JComponent target)
    {
        JLabel lbl = new JLabel(text);
        lbl.setForeground(blackColor);
        lbl.setFont(font_plain);
        if (target != null)
        {
            // setLabelFor links the label to its target, so the label's mnemonic moves focus to
            // that component.
            lbl.setLabelFor(target);
        }

        // Sets the constructor text again so that the mnemonic marker is turned into a displayed
        // mnemonic and removed from the visible text.
        setText(lbl, text);
        return lbl;
    }

    /** SWING TEXT LABEL */

    /**
     * create a text label for a dialog.
     * The setLabelFor(target) is used here. If the given target is a check box or a radio box,
     * the user can use keyboard to select the target by pressing spacebar
     */
    public static JLabel mkLabel(String text)
    { return mkLabel(text, (Component) null); }

    public static JLabel mkLabel(String text, Component target)
    {
        JLabel lbl = new javax.swing.JLabel(text);
        lbl.setForeground(blackColor);
        lbl.setFont(font_plain);
        if (target != null)
        { lbl.setLabelFor(target); }

        setText(lbl, text);
        return lbl;
    }

    public static JPanel mkBorderPanel(int hgap, int vgap)
    {
        return new JPanel(new BorderLayout(hgap, vgap));
    }

    /**Helper method to add the src component to the destination container
     *  using the constraints specified in the
     *  GridBagLayout and GrindBagConstraints
     */

    public static void addComponent(Component src, Container dest, GridBagLayout gbl,
                                    GridBagConstraints gbc,

                                    int fill, int anchor, int x, int y, int w, int h, double weightx,
                                    double weighty, Insets insets)
    {
        // Writes every field of the caller's shared gbc. GridBagLayout.setConstraints stores a
        // clone, insets included, so one gbc can be reused for each component.
        gbc.fill = fill;
        gbc.anchor = anchor;
        gbc.gridx = x;
        gbc.gridy = y;
        gbc.gridwidth = w;
        gbc.gridheight = h;
        gbc.weightx = weightx;
        gbc.weighty = weighty;
        gbc.insets = insets;
        gbl.setConstraints(src, gbc);
        dest.add(src);
    }

    // Methods to write out resource file
    private static String DLG_NAME = null;
    private static StringBuffer resourceSB;
    private static StringBuffer sb;

    public static void setDialog(String name)
    {
        DLG_NAME = name;
        sb = new StringBuffer();
        resourceSB = new StringBuffer();
        // For name "Foo" this opens <DIALOG EXT_NAME_ID="Foo" DESC_ID="Foo_desc"
        // ENTRY_POINT="Foo">. The argLine call below then adds properties
        // Foo_TitleLabel_name=TitleLabel and Foo_TitleLabel_desc=Foo.
        sb.append("\t<DIALOG EXT_NAME_ID=\"" + DLG_NAME + "\" DESC_ID=\"" + DLG_NAME + "_desc"
                  + "\" ENTRY_POINT=\"" + DLG_NAME + "\">\n");
        sb.append("\t\t<ARGUMENT_LIST>\n");
        argLine("TitleLabel", "FALSE", name);
    }

    public static void endDialog()
    {
        sb.append("\t\t</ARGUMENT_LIST>\n");
        sb.append("\t</DIALOG>\n");
        try
        {
            // Both files are written relative to the working directory, using the platform default
            // charset. Exceptions are swallowed, so if this first write fails, the properties file
            // is never produced.
            FileOutputStream fos = new FileOutputStream(DLG_NAME + ".xml");
            fos.write(sb.toString().getBytes());
            fos.flush();
            fos.close();
            FileOutputStream fosResource = new FileOutputStream(DLG_NAME + "_libRes.properties");
            fosResource.write(resourceSB.toString().getBytes());
            fosResource.flush();
            fosResource.close();
        }
        catch (Exception ignore)
        { }
    }

    /**
     * Same as argLine except that the type is java.lang.Boolean and IN-OUT is fixed to TRUE.
     */
    public static void argBoolLine(String title, String val)
    {
        sb.append(
            "\t\t\t<ARGUMENT NAME=\"" + title + "\" DESC_ID=\"" + DLG_NAME + "_" + title + "_desc"
                + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + title + "_name" + "\" TYPE=\""
                + "java.lang.Boolean"
                + "\" IN-OUT=\"" + "TRUE" + "\" />\n");
        resourceSB.append(DLG_NAME + "_" + title + "_name" + "=" + title + "\n");
        resourceSB.append(DLG_NAME + "_" + title + "_desc" + "=" + val + "\n");
    }

    /**
     * Like the two-argument version, but the caller chooses the IN-OUT value.
     */
    public static void argBoolLine(String title, String val, String inOut)
    {
        sb.append(
            "\t\t\t<ARGUMENT NAME=\"" + title + "\" DESC_ID=\"" + DLG_NAME + "_" + title + "_desc"
                + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + title + "_name" + "\" TYPE=\""
                + "java.lang.Boolean"
                + "\" IN-OUT=\"" + inOut + "\" />\n");
        resourceSB.append(DLG_NAME + "_" + title + "_name" + "=" + title + "\n");
        resourceSB.append(DLG_NAME + "_" + title + "_desc" + "=" + val + "\n");
    }

    /**
     * Each argument adds one XML line and two properties. The _name key maps to the title, and the
     * _desc key maps to val, for example Foo_Port_desc=val. Values are written without escaping.
     */
    public static void argLine(String title, String inOut, String val)
    {
        sb.append(
            "\t\t\t<ARGUMENT NAME=\"" + title + "\" DESC_ID=\"" + DLG_NAME + "_" + title + "_desc"
                + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + title + "_name" + "\" TYPE=\""
                + "java.lang.String"
                + "\" IN-OUT=\"" + inOut + "\" />\n");
        resourceSB.append(DLG_NAME + "_" + title + "_name" + "=" + title + "\n");
        resourceSB.append(DLG_NAME + "_" + title + "_desc" + "=" + val + "\n");
    }

    /**
     * Declares the type with the JVM array descriptor for String[], so the argument holds a list
     * of strings.
     */
    public static void argSLLine(String title, String inOut, String val)
    {
        sb.append(
            "\t\t\t<ARGUMENT NAME=\"" + title + "\" DESC_ID=\"" + DLG_NAME + "_" + title + "_desc"
                + "\" EXT_NAME_ID=\"" + DLG_NAME + "_" + title + "_name" + "\" TYPE=\""
                + "[Ljava.lang.String;"
                + "\" IN-OUT=\"" + inOut + "\" />\n");
        resourceSB.append(DLG_NAME + "_" + title + "_name" + "=" + title + "\n");
        resourceSB.append(DLG_NAME + "_" + title + "_desc" + "=" + val + "\n");
    }
}

/*
 * Reads an XML resource from the classpath, checks it against a bundled XSD, and turns it into a
 * FeatureSelectionSetupType through JAXB. parse rejects a null or empty path with
 * IllegalArgumentException, returns null when the resource cannot be found, and closes any stream
 * it opened.
 */
package oracle.sysman.nextgen.wizard.helpers;

import com.oracle.cie.common.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.transform.sax.SAXSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oracle.sysman.nextgen.wizard.ext.xml.featureset.selection.FeatureSelectionSetupType;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This is a parser class which converts the feature Selection setup xml file into a JAXB bean object
 * */

public class FeatureSelectionSetupParser
{
  /**
   * Classpath-relative path, looked up with the same class loader as the input file.
   */
  private static final String FEATURE_SET_SELECTION_SETUP_SCHEMA = "schema/feature_selection_setup.xsd";

  /**
   * Parses the xml file and converts to a JAXB bean
   * @param filePath
   * @return FeatureSelectionSetupType
   * @throws org.xml.sax.SAXException
   * @throws javax.xml.bind.JAXBException
   */
  public FeatureSelectionSetupType parse(String filePath) throws SAXException, JAXBException
  {
    if (StringUtil.isNullOrEmpty(filePath))
    {
      throw new IllegalArgumentException(
          "Configuration file is null");
    }

    InputStream is = null;
    try
    {
      ClassLoader classLoader = FeatureSelectionSetupParser.class.getClassLoader();
      is = classLoader.getResourceAsStream(filePath);
      // A missing resource gives null rather than an exception, so callers must check for null.
      if (is == null)
        return null;
      URL schemaUrl = classLoader.getResource(FEATURE_SET_SELECTION_SETUP_SCHEMA);

      // A context path built from the package name needs that package to hold an ObjectFactory or
      // jaxb.index.
      JAXBContext context = JAXBContext.newInstance(FeatureSelectionSetupType.class.getPackage().getName());
      Unmarshaller unmarshaller = context.createUnmarshaller();

      SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
      Schema schema = schemaFactory.newSchema(schemaUrl);
      // With the schema set, a document that breaks the XSD makes unmarshal throw a JAXBException
      // instead of returning a partial bean.
      unmarshaller.setSchema(schema);

      InputSource inputSource = null;
      inputSource = new InputSource(is);

      SAXSource source = new SAXSource(inputSource);

      Object obj = unmarshaller.unmarshal(source);
      // The root comes back wrapped in a JAXBElement when its type has no @XmlRootElement, so it
      // is unwrapped before the cast.
      return (obj instanceof JAXBElement) ? (FeatureSelectionSetupType) ((JAXBElement) obj).getValue()
          : (FeatureSelectionSetupType) obj;
    }
    finally
    {
      // Errors from closing are ignored so they cannot hide the returned bean or an exception
      // thrown earlier.
      if (is != null)
      {
        try
        {
          is.close();
          is = null;
        }

        catch (IOException e)
        {
          // do nothing
        }
      }
    }
  }
}

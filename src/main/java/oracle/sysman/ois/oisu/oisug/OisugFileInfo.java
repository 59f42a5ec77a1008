/*
 * Adapts one OiscsFile to a grid row, giving its name in column 0 and whether it has platform and
 * language settings in columns 1 and 2.
 */
package oracle.sysman.ois.oisu.oisug;

import oracle.sysman.ois.oisc.oiscs.OiscsFile;
import oracle.sysman.ois.oisu.oisur.OisurIGridData;

class OisugFileInfo implements OisurIGridData
{
   OiscsFile	m_oFile;

public OisugFileInfo(OiscsFile file)
{
	m_oFile	= file;
}

public	String	getSource()
{
	return m_oFile.getName();
}

public boolean	isPlatformSet()
{
	return m_oFile.getPlatforms().length!=0?true:false;
}
public boolean	isLanguageSet()
{
	return m_oFile.getLanguages().size()!=0?true:false;
}

public	OiscsFile	getFile()
{
	return m_oFile;
}
public	void	setFile(OiscsFile	oFile)
{
	m_oFile	= oFile;
}
/**
 * Column 0 is the file name; columns 1 and 2 show "*" when the file has no platforms or no
 * languages and a blank otherwise; any other index gives null.
 */
public Object getData(int columnIndex)
{
   Object data = null;
   switch (columnIndex)
   {
      case 0:	return getSource();
      case 1:	
		if (isPlatformSet())
			return	"";
		else
			return	"*";
      case 2:
		if (isLanguageSet())
			return	"";
		else
			return	"*";
      default: break;
   }
   return data;
}

public String toString()
{
	return	getSource()+":"+isPlatformSet()+":"+isLanguageSet();
}
}

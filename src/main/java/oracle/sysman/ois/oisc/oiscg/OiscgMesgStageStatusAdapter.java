package oracle.sysman.ois.oisc.oiscg;

/**
 This class is an adapter for receiving message/stage/status events.
*/
public class OiscgMesgStageStatusAdapter implements OiscgIMesgStageStatusListener
{

    /**
     * Does nothing. Subclasses override only the handler they need.
     */
    public OiscgMesgStageStatusAdapter()
    {
    }

    /**
     Event is generated whenever more messages are needed to be displayed
     */
    @Override
    public void mesgStageStatusChanged(OiscgStageStatusEvent evt)
    {

    }
}

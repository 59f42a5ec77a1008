package oracle.sysman.oii.oiij;

import java.io.IOException;
import java.util.LinkedList;
import java.util.logging.Logger;

import oracle.sysman.oii.oiio.oiiof.OiiofFileLoaderFactory;

/**
 * Extracts jars on several threads. Requests wait in a queue; each thread
 * takes the next one and extracts it with its own buffer and file loader.
 */
public class OiijJarExtractQueue
{
  private static final Logger _logger = Logger.getLogger(OiijJarExtractQueue.class.getName());

  private static final int BUFF_SIZE = 8192;

  private final LinkedList<OiijFastJarExtracter> m_queue = new LinkedList<OiijFastJarExtracter>();
  private Thread[] m_threads;
  private int m_nWaiting = 0;
  private boolean m_bShutdown = false;
  private String m_sSourceStage;
  private IOException m_firstError = null;

  public OiijJarExtractQueue(int nThreads, String sSourceStage) throws IOException
  {
    if (nThreads < 1)
      nThreads = 1;
    m_sSourceStage = sSourceStage;
    m_threads = new Thread[nThreads];
    for (int i = 0; i < nThreads; i++)
    {
      m_threads[i] = new Thread(new Worker(), "JarExtracter-" + i);
      m_threads[i].setDaemon(true);
      m_threads[i].start();
    }
  }

  /** later requests read from this stage */
  public synchronized void setSourceStage(String sSourceStage) throws IOException
  {
    m_sSourceStage = sSourceStage;
  }

  public synchronized void addRequest(OiijFastJarExtracter request)
  {
    if (m_bShutdown)
      throw new IllegalStateException("Jar extract queue is shut down");
    m_queue.addLast(request);
    notifyAll();
  }

  /** true when nothing is left to do: the queue is empty and every thread waits */
  public synchronized boolean areThreadsWaiting()
  {
    return m_queue.isEmpty() && m_nWaiting == m_threads.length;
  }

  /** the first I/O error of an extraction, or null when every jar was extracted */
  public synchronized IOException getFirstError()
  {
    return m_firstError;
  }

  /**
   * Stops the threads; bImmediate drops the requests still queued, else the
   * threads finish them first.
   */
  public void shutdownThreads(boolean bImmediate)
  {
    synchronized (this)
    {
      if (bImmediate)
        m_queue.clear();
      m_bShutdown = true;
      notifyAll();
    }
    if (!bImmediate)
    {
      for (Thread t : m_threads)
      {
        try
        {
          t.join();
        }
        catch (InterruptedException e)
        {
          Thread.currentThread().interrupt();
          return;
        }
      }
    }
  }

  private synchronized OiijFastJarExtracter next() throws InterruptedException
  {
    m_nWaiting++;
    try
    {
      while (m_queue.isEmpty() && !m_bShutdown)
        wait();
      return m_queue.isEmpty() ? null : m_queue.removeFirst();
    }
    finally
    {
      m_nWaiting--;
    }
  }

  private class Worker implements Runnable
  {
    private byte[] m_buffer = new byte[BUFF_SIZE];

    public void run()
    {
      while (true)
      {
        OiijFastJarExtracter request;
        String sStage;
        try
        {
          request = next();
        }
        catch (InterruptedException e)
        {
          return;
        }
        if (request == null)
          return;
        synchronized (OiijJarExtractQueue.this)
        {
          sStage = m_sSourceStage;
        }
        try
        {
          request.setBufferInfo(m_buffer, BUFF_SIZE);
          request.setFileLoader(OiiofFileLoaderFactory.createFileLoader(sStage,
                                  System.getProperty("oracle.installer.scratchPath")));
          request.extract();
        }
        catch (oracle.sysman.oii.oiif.oiifb.OiifbCancelException e)
        {
          _logger.info("FastCopy : extraction of " + request.getJarLocation() + " stopped");
          return;
        }
        catch (IOException e)
        {
          _logger.warning("FastCopy : extraction of " + request.getJarLocation() + " failed: " +
                          e.getMessage());
          synchronized (OiijJarExtractQueue.this)
          {
            if (m_firstError == null)
              m_firstError = e;
          }
        }
      }
    }
  }
}

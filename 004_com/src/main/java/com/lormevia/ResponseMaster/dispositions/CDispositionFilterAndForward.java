/*
 * Wraps another disposition and forwards only the messages that a categorization rule accepts.
 * ReadFromFile reads one Disposition element, builds the FilterRule from it, and builds the child
 * disposition from that same element. Dispose applies the rule and passes matching messages to the
 * child; other messages are ignored. ReadFromFile must run before Dispose, because the rule and
 * the child stay null until then.
 */
package com.lormevia.ResponseMaster.dispositions;

import com.lormevia.ResponseMaster.CCategorizationRule;
import com.lormevia.ResponseMaster.CDispositions;
import com.lormevia.ResponseMaster.CMessage;
import com.lormevia.ResponseMaster.CMonitorManager;
import com.lormevia.ResponseMaster.CXMLHelper;
import com.lormevia.ResponseMaster.ResponseMasterException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This disposition is a wrapper used to filter messages before sending
 * them to a child message disposition
 */
public class CDispositionFilterAndForward implements IDisposition, IResettableDisposition
{
    private IDisposition child;
    
    private CCategorizationRule rule;
    
    public void Reset()
    {
        // Reset is passed on only when the child supports it; other children are left alone.
        if(child != null && child instanceof IResettableDisposition)        
            ((IResettableDisposition)child).Reset();
    }
    
    public void Close()
    {
        if(child != null)        
            child.Close();
    }
    
    public void Dispose(CMessage message) throws ResponseMasterException
    {
        // A message the rule rejects produces no error, so a filtered message looks the same to
        // the caller as a handled one.
        if(this.FilterPasses(message))            
            child.Dispose(message);
        // else do not dispose; filtered out
    }

    public void ReadFromFile(String sConfigFileName) throws ResponseMasterException
    {
        CMonitorManager.LogSystem("Reading detailed disposition config file=" + sConfigFileName);

        Document document = CXMLHelper.LoadFileIntoDOM(sConfigFileName);

        NodeList nodeList = document.getElementsByTagName("Disposition");
        if (nodeList.getLength() != 1)
            throw new ResponseMasterException("Expected one Disposition element at the root of the detailed disposition config file(" + sConfigFileName + "); there were " + nodeList.getLength());
        // There should be exactly one Disposition element
        Element dispositionElement = (Element) nodeList.item(0);

          // Get the filter rule to use and save it away
        nodeList = dispositionElement.getElementsByTagName("FilterRule");
        // Exactly one FilterRule is required, and getElementsByTagName also counts FilterRule
        // elements nested deeper under the Disposition.
        if (nodeList.getLength() != 1)
            throw new ResponseMasterException("Expected one FilterRule element under the DispositionElement; there were " + nodeList.getLength());
        Element filterRuleNode = (Element)nodeList.item(0);
        rule = new CCategorizationRule();
        rule.ReadFromElement(filterRuleNode, sConfigFileName);

        // The child is created from the same Disposition element that holds the filter, so one
        // file configures both the filter and the wrapped disposition.
        child = CDispositions.CreateDispositionFromNode(dispositionElement, sConfigFileName, sConfigFileName);        
    }




    /**
     * The result of ApplyRule decides by itself whether the message reaches the child.
     */
    private boolean FilterPasses(CMessage message)
    {
        return rule.ApplyRule(message);
    }
}

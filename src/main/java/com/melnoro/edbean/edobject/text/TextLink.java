/*
 * Keeps two lists of LinkNode, one for incoming and one for outgoing text links. Lists are created
 * lazily: the add methods and getters allocate on first use, so the getters never return null.
 * hasLinks and clearLinks only inspect lists that already exist and allocate nothing.
 */
package com.melnoro.edbean.edobject.text;

import java.util.ArrayList;
import java.util.List;

public class TextLink {
//    所有到本文本的连接
    List<LinkNode> fromLinkList;
//    本文本所有链接到的文本
    List<LinkNode> toLinkList;

    public void addFromLink(LinkNode link){
        if (fromLinkList == null) {
            fromLinkList = new ArrayList(1);
        }
        fromLinkList.add(link);
    }

    public void addToLink(LinkNode link){
        if (toLinkList == null) {
            toLinkList = new ArrayList(1);
        }
        toLinkList.add(link);
    }

    /**
     * Replaces this object's links with clones of each node in src rather than the same instances;
     * reading src through its getters may allocate empty lists on it.
     */
    public void copyFrom(TextLink src){
        if (fromLinkList == null) {
            fromLinkList = new ArrayList<>();
        }else{
            fromLinkList.clear();
        }
        if (toLinkList == null) {
            toLinkList = new ArrayList<>();
        }else{
            toLinkList.clear();
        }

        for (int i = 0; i < src.getFromLinkList().size(); i++) {
            fromLinkList.add(((LinkNode) src.getFromLinkList().get(i)).clone());
        }

        for (int i = 0; i < src.getToLinkList().size(); i++) {
            toLinkList.add(((LinkNode) src.getToLinkList().get(i)).clone());
        }
    }

    public void clearLinks() {
        if (fromLinkList != null) {
            fromLinkList.clear();
        }
        if (toLinkList != null) {
            toLinkList.clear();
        }
    }

    public List getFromLinkList(){
        if (fromLinkList == null) {
            fromLinkList = new ArrayList<LinkNode>(0);
        }
        return fromLinkList;
    }

    public List getToLinkList(){
        if (toLinkList == null) {
            toLinkList = new ArrayList<LinkNode>(0);
        }
        return toLinkList;
    }


    /**
     * Returns true if either list has an entry; null lists count as empty.
     */
    public boolean hasLinks(){
        if (fromLinkList != null && fromLinkList.size()>0){
            return true;
        }
        if (toLinkList != null && toLinkList.size()>0){
            return true;
        }
        return false;
    }
}

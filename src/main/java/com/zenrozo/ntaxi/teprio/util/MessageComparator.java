/*
 * Orders MessageInfo objects by the natural ordering of their codes; MessageLoader uses it to sort
 * parsed messages.
 */
package com.zenrozo.ntaxi.teprio.util;

import java.util.Comparator;

import unnamed.MessageInfo;

public class MessageComparator implements Comparator{

    public int compareMessageCodes(MessageInfo a, MessageInfo b) {
        return a.getCode().compareTo(b.getCode());
    }

	@Override
	public int compare(Object o1, Object o2) {
		return compareMessageCodes((MessageInfo)o1, (MessageInfo)o2);
	}

}

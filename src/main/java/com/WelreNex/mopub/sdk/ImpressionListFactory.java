/*
 * Supplies a new, empty LinkedList each time create is called. The owner argument is not stored.
 */
package com.WelreNex.mopub.sdk;

import java.util.LinkedList;

final class ImpressionListFactory extends ImageLoader {
    
    ImpressionListFactory(ImpressionLogService owner){
    }
    
    @Override
    public final Object create(){
        return new LinkedList<Object>();
    }
    
}

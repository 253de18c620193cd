/*
 * Transport the core sends id-tagged data through and registers itself with.
 */
package eu.caldafen.minecraft.psb.adapter;

import eu.caldafen.minecraft.psb.PSB;

public interface Adapter {
    void sendData(String data, String id);
    void setPSB(PSB psb);
}

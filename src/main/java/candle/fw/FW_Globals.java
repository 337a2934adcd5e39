package candle.fw;

/**
 * Values shared by the whole client.
 */
public class FW_Globals {
    public static String IBMCopyright = "Licensed Materials - all rights reserved";
}

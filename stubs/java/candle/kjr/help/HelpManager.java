/*
 * Plain stand-in for the maker's help browser: it reports the topic it was
 * asked for and remembers the last one.
 */
package candle.kjr.help;

public class HelpManager {
    private static String lastTopic;

    public static void loadTopic(String topic, Object context) {
        lastTopic = topic;
        System.out.println("Help topic: " + topic);
    }

    public static String getLastTopic() {
        return lastTopic;
    }
}

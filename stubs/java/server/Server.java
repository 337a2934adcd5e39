/*
 * Stand-in for the monitoring server that the client sends its requests to. It runs in
 * process: PBasedRequest.execute() hands every request to execute(), and nothing else of the
 * client calls it. It answers from a folder of CSV files (header line first), named by the
 * system property server.data (default stubs/data), read when it starts; what requests save
 * is kept in memory, and it prints one line for each object saved.
 *
 * Data files:
 *   groups.csv                group,product,historical: the attribute groups
 *   attributes.csv            group,attribute,type,atomize,min,max,scale: the catalogue; type is a
 *                             Java class name (java.lang.Integer, Long, Double or String), scale the
 *                             number of decimal places
 *   samples_GROUP.csv         minutesAgo,ORIGINNODE,ATTRIBUTE...: the group's samples, each taken
 *                             minutesAgo minutes before the server started
 *   managed_systems.csv       name,product: the agents, and the monitoring servers (product EM)
 *   managed_system_lists.csv  name,product,members (members separated by ;)
 *   permissions.csv           user,permission: the signed-in user is the first one named
 *   situations.csv            name,displayName,description,formula,distribution,affinity
 *   collections.csv           name,displayName,product,group,distribution: historical collections
 *   object_groups.csv         name,type,members,distribution: e.g. groups of type HISTORICAL_CONFIG
 *   workflow_rules.csv        name,label,tab,order,colour,kind,affinity: the workflow rules
 *
 * Request types (RequestFactory.makeRequest(type, action, context, name); action 0 gets, 1 saves
 * the request's object, 2 deletes):
 *   ATTRIBUTE            the Attributes whose property NAME (e.g. -16002) equals CONTEXT (the group)
 *   ANALYTICS            for node NAME (a managed system list stands for its members),
 *                        constraint COLUMNS (attribute names GROUP.ATTRIBUTE of one group):
 *                        without TIMESPAN the current sample, the newest sample per node; with it
 *                        the rows of a historical group in the timespan plus the time column
 *                        GROUP.WRITETIME (type TIMESTAMP, CT time stamps), and null for other groups.
 *                        CONDITIONS filter the rows; with FUNCTIONS the answer is a PropertySet
 *                        holding the table under -1000 and, per column, "<no calendar>" results
 *                        (in display units)
 *   MANAGED_SYSTEM       CONTEXT -16600: agents (-1043) and managed system lists (NODELIST) of the
 *                        products of affinity NAME; CONTEXT -16601: the managed systems (-1043)
 *   MANAGED_SYSTEM_LIST  the list NAME (an ObjectGroup with -1032 product and -1043 members), all
 *                        lists when NAME is empty; saves or deletes a list
 *   USER                 the signed-in user: PERMISSIONS
 *   SITUATION            the situation NAME (a copy), or null; saves a situation
 *   AFFINITY             the affinity (application id of CONTEXT) covering the products of the
 *                        distribution in constraint -17005
 *   HISTORICAL_CONFIG    the collection NAME, all collections when NAME is empty
 *   OBJECT_GROUP         the object groups of type CONTEXT that hold NAME
 *   WORKFLOW_RULES       the rules, one PropertySet each
 */
package server;

import candle.fw.FW_Utility;
import candle.fw.model.Attribute;
import candle.fw.model.ObjectGroup;
import candle.fw.model.PBased;
import candle.fw.model.PBasedArray;
import candle.fw.model.PBasedList;
import candle.fw.model.PBasedModel;
import candle.fw.model.PBasedRequest;
import candle.fw.model.PBasedTable;
import candle.fw.model.PropertySet;
import candle.kjr.util.Affinity;

import com.objectspace.jgl.Array;
import com.objectspace.jgl.Sequence;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class Server {
    private static final String TIME = ".WRITETIME";
    private static Server server;

    private final File folder;
    private final Map<String, Map<String, String>> groups = new LinkedHashMap<>();
    private final Map<String, Attribute> attributes = new LinkedHashMap<>();
    private final Map<String, List<PBasedArray>> samples = new HashMap<>();
    private final Map<String, String> systems = new LinkedHashMap<>();
    private final Map<String, ObjectGroup> lists = new LinkedHashMap<>();
    private final Map<String, PBasedModel> situations = new LinkedHashMap<>();
    private final List<Map<String, String>> permissions;
    private final List<Map<String, String>> collections;
    private final List<Map<String, String>> objectGroups;
    private final List<Map<String, String>> rules;

    /** Starts the server on a data folder; the sample times count from now. */
    public static synchronized void start(String folder) throws IOException {
        server = new Server(new File(folder));
    }

    public static synchronized Object execute(PBasedRequest request) throws Exception {
        return server.answer(request);
    }

    private Server(File folder) throws IOException {
        this.folder = folder;
        long started = System.currentTimeMillis();
        for (Map<String, String> row : read("groups.csv")) {
            groups.put(row.get("group"), row);
            attribute(row.get("group"), "WRITETIME", "TIMESTAMP");
        }
        for (Map<String, String> row : read("attributes.csv")) {
            Attribute attribute = attribute(row.get("group"), row.get("attribute"), row.get("type"));
            attribute.putProperty(Attribute.ATOMIZE, Boolean.valueOf(row.get("atomize")));
            attribute.putProperty("-16013", row.get("min").isEmpty() ? null : Double.valueOf(row.get("min")));
            attribute.putProperty("-16014", row.get("max").isEmpty() ? null : Double.valueOf(row.get("max")));
            attribute.putProperty("-16016", row.get("scale").isEmpty() ? null : Integer.valueOf(row.get("scale")));
        }
        for (String group : groups.keySet()) {
            List<PBasedArray> rows = new ArrayList<>();
            for (Map<String, String> sample : read("samples_" + group + ".csv")) {
                PBasedArray row = new PBasedArray();
                long time = started - Long.parseLong(sample.remove("minutesAgo")) * 60000;
                row.putProperty(group + TIME, FW_Utility.ctTimeStampFromDate(new Date(time)));
                for (Map.Entry<String, String> value : sample.entrySet()) {
                    String name = group + "." + value.getKey();
                    row.putProperty(name, parse(attributes.get(name).getProperty(Attribute.TYPE), value.getValue()));
                }
                rows.add(row);
            }
            rows.sort((a, b) -> ((String) a.getProperty(group + TIME)).compareTo((String) b.getProperty(group + TIME)));
            samples.put(group, rows);
        }
        for (Map<String, String> row : read("managed_systems.csv")) {
            systems.put(row.get("name"), row.get("product"));
        }
        for (Map<String, String> row : read("managed_system_lists.csv")) {
            saveList(row.get("name"), row.get("product"), new Array(row.get("members").split(";")), false);
        }
        for (Map<String, String> row : read("situations.csv")) {
            PBasedModel situation = new PBasedModel(row.get("name"), "SITUATION", row.get("displayName"));
            situation.putProperty("-1023", row.get("description"));
            situation.putProperty("-17007a", row.get("formula"));
            situation.putProperty("-17005", new Array(row.get("distribution").split(";")));
            situation.putProperty("-1032", row.get("affinity"));
            situations.put(row.get("name"), situation);
        }
        permissions = read("permissions.csv");
        collections = read("collections.csv");
        objectGroups = read("object_groups.csv");
        rules = read("workflow_rules.csv");
    }

    private List<Map<String, String>> read(String file) throws IOException {
        List<String> lines = Files.readAllLines(new File(folder, file).toPath());
        String[] header = lines.get(0).split(",");
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < values.length ? values[i].trim() : "");
            }
            if (!line.isBlank()) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Attribute attribute(String group, String name, String type) {
        Attribute attribute = new Attribute();
        attribute.putProperty("-1020", group + "." + name);
        attribute.putProperty("-1022", name);
        attribute.putProperty("-16000", group);
        attribute.putProperty("-16002", group);
        attribute.putProperty("-16028", group);
        attribute.putProperty("-16004", groups.get(group).get("product"));
        attribute.putProperty(Attribute.TYPE, type);
        attributes.put(group + "." + name, attribute);
        return attribute;
    }

    private static Object parse(Object type, String value) {
        switch ((String) type) {
        case "java.lang.Integer":
            return Integer.valueOf(value);
        case "java.lang.Long":
            return Long.valueOf(value);
        case "java.lang.Double":
            return Double.valueOf(value);
        default:
            return value;
        }
    }

    private Object answer(PBasedRequest request) throws Exception {
        String context = request.getContext();
        String name = request.getName();
        Object object = request.getObject();
        switch (request.getType()) {
        case "ATTRIBUTE":
            Array found = new Array();
            for (Attribute attribute : attributes.values()) {
                if (context.equals(attribute.getProperty(name)) && !attribute.isSupportedType(new String[] {"TIMESTAMP"})) {
                    found.add(attribute);
                }
            }
            return found;
        case "ANALYTICS":
            return analytics(name, (Array) request.getConstraint("COLUMNS"), (Sequence) request.getConstraint("TIMESPAN"),
                             (Sequence) request.getConstraint("CONDITIONS"), (Sequence) request.getConstraint("FUNCTIONS"));
        case "MANAGED_SYSTEM":
            return managedSystems(context, new Affinity(name).systems());
        case "MANAGED_SYSTEM_LIST":
            if (request.getAction() == 1) {
                PBased list = (PBased) object;
                saveList((String) list.getProperty("-1020"), (String) list.getProperty("-1032"), (Array) list.getProperty("-1043"), true);
            } else if (request.getAction() == 2) {
                lists.remove(name);
                System.out.println("deleted MANAGED_SYSTEM_LIST " + name);
            } else if (name.isEmpty()) {
                Array all = new Array();
                for (ObjectGroup list : lists.values()) {
                    all.add(copy(list, new ObjectGroup(null, null, null)));
                }
                return all;
            } else if (lists.containsKey(name)) {
                return copy(lists.get(name), new ObjectGroup(null, null, null));
            }
            return null;
        case "USER":
            PropertySet user = new PropertySet();
            Array held = new Array();
            for (Map<String, String> row : permissions) {
                if (row.get("user").equals(permissions.get(0).get("user"))) {
                    held.add(row.get("permission"));
                }
            }
            user.putProperty("PERMISSIONS", held);
            return user;
        case "SITUATION":
            if (request.getAction() == 1) {
                PBasedModel situation = copy((PBased) object, new PBasedModel());
                situations.put((String) situation.getProperty("-1020"), situation);
                System.out.println("saved SITUATION " + situation.getProperty("-1020") + ": " + situation.getProperty("-17007a")
                                   + " distributed to " + names((Array) situation.getProperty("-17005")));
                return null;
            }
            return situations.containsKey(name) ? copy(situations.get(name), new PBasedModel()) : null;
        case "AFFINITY":
            TreeSet<String> products = new TreeSet<>();
            for (String system : names((Array) request.getConstraint("-17005"))) {
                products.add(systems.containsKey(system) ? systems.get(system) : (String) lists.get(system).getProperty("-1032"));
            }
            return new Affinity(new Affinity(context).getApplicationId() + ":" + String.join(",", products)).toString();
        case "HISTORICAL_CONFIG":
            Array all = new Array();
            for (Map<String, String> row : collections) {
                if (name.isEmpty() || name.equals(row.get("name"))) {
                    all.add(collection(row));
                }
            }
            return name.isEmpty() ? all : all.size() == 0 ? null : all.at(0);
        case "OBJECT_GROUP":
            PBasedList holders = new PBasedList();
            for (Map<String, String> row : objectGroups) {
                if (row.get("type").equals(context) && Arrays.asList(row.get("members").split(";")).contains(name)) {
                    holders.add(new ObjectGroup(row.get("name"), context, row.get("name")));
                }
            }
            return holders;
        case "WORKFLOW_RULES":
            Array answer = new Array();
            for (Map<String, String> row : rules) {
                PropertySet rule = new PropertySet();
                rule.putProperty("-1020", row.get("name"));
                rule.putProperty("-1022", row.get("label"));
                rule.putProperty("169701", row.get("tab").isEmpty() ? null : row.get("tab"));
                rule.putProperty("169702", row.get("order").isEmpty() ? null : Short.valueOf(row.get("order")));
                rule.putProperty("169703", row.get("colour").isEmpty() ? null : row.get("colour"));
                rule.putProperty("16970", row.get("kind"));
                if (!row.get("affinity").isEmpty()) {
                    PropertySet affinity = new PropertySet();
                    affinity.putProperty("16977", row.get("affinity"));
                    rule.putProperty("16971", new Array(new Object[] {affinity}));
                }
                answer.add(rule);
            }
            return answer;
        default:
            throw new IllegalArgumentException("unknown request type " + request.getType());
        }
    }

    private static <T extends PBasedModel> T copy(PBased from, T to) {
        for (Enumeration e = from.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            to.putProperty(key, from.getProperty(key));
        }
        return to;
    }

    /** The names of a distribution's items: Strings, or PBaseds with -1020. */
    private static List<String> names(Array items) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Object item = items.at(i);
            names.add(item instanceof PBased ? (String) ((PBased) item).getProperty("-1020") : (String) item);
        }
        return names;
    }

    private static PropertySet item(String name, String product) {
        PropertySet item = new PropertySet();
        item.putProperty("-1020", name);
        item.putProperty("-1032", product);
        return item;
    }

    private void saveList(String name, String product, Array members, boolean print) {
        ObjectGroup list = new ObjectGroup(name, "MANAGED_SYSTEM", name);
        Array items = new Array();
        for (String member : names(members)) {
            items.add(item(member, systems.get(member)));
        }
        list.putProperty("-1032", product);
        list.putProperty("-1043", items);
        lists.put(name, list);
        if (print) {
            System.out.println("saved MANAGED_SYSTEM_LIST " + name + ": " + names(items));
        }
    }

    private PropertySet managedSystems(String kind, String products) {
        List<String> scope = Arrays.asList(products.split(","));
        PropertySet answer = new PropertySet();
        Array found = new Array();
        for (Map.Entry<String, String> system : systems.entrySet()) {
            if (scope.contains(system.getValue())) {
                found.add(item(system.getKey(), system.getValue()));
            }
        }
        answer.putProperty("-1043", found);
        if (kind.equals("-16600")) {
            Array nodeLists = new Array();
            for (ObjectGroup list : lists.values()) {
                if (scope.contains(list.getProperty("-1032"))) {
                    nodeLists.add(item((String) list.getProperty("-1020"), (String) list.getProperty("-1032")));
                }
            }
            answer.putProperty("NODELIST", nodeLists);
        }
        return answer;
    }

    /** A collection, whose DISTRIBUTIONS hold its own targets (IS_DIRECT) and its groups' (IS_INDIRECT). */
    private PBasedModel collection(Map<String, String> row) {
        PBasedModel collection = new PBasedModel(row.get("name"), "HISTORICAL_CONFIG", row.get("displayName"));
        collection.putProperty("-1077", row.get("product"));
        collection.putProperty("-16808", row.get("group"));
        Array distribution = new Array();
        target(distribution, row.get("distribution"), "IS_DIRECT");
        for (Map<String, String> group : objectGroups) {
            if (group.get("type").equals("HISTORICAL_CONFIG") && Arrays.asList(group.get("members").split(";")).contains(row.get("name"))) {
                target(distribution, group.get("distribution"), "IS_INDIRECT");
            }
        }
        collection.putProperty("DISTRIBUTIONS", distribution);
        return collection;
    }

    private void target(Array distribution, String targets, String how) {
        for (String name : targets.isEmpty() ? new String[0] : targets.split(";")) {
            int i = names(distribution).indexOf(name);
            PBasedModel item = i >= 0 ? (PBasedModel) distribution.at(i)
                : new PBasedModel(name, lists.containsKey(name) ? "OBJECT_GROUP" : "MANAGED_SYSTEM", name);
            if (i < 0) {
                item.putProperty("IS_DIRECT", Boolean.FALSE);
                item.putProperty("IS_INDIRECT", Boolean.FALSE);
                distribution.add(item);
            }
            item.putProperty(how, Boolean.TRUE);
        }
    }

    private Object analytics(String node, Array columns, Sequence timespan, Sequence conditions, Sequence functions) {
        String group = ((String) columns.at(0)).substring(0, ((String) columns.at(0)).indexOf('.'));
        if (timespan != null && !Boolean.parseBoolean(groups.get(group).get("historical"))) {
            return null;
        }
        Array attributeColumns = new Array();
        for (String name : names(columns)) {
            attributeColumns.add(attributes.get(name));
        }
        if (timespan != null) {
            attributeColumns.add(attributes.get(group + TIME));
        }
        List<String> nodes = lists.containsKey(node) ? names((Array) lists.get(node).getProperty("-1043")) : List.of(node);
        String[] span = timespan == null ? null : span(timespan);
        List<PBasedArray> rows = new ArrayList<>();
        Map<String, String> newest = new HashMap<>();
        for (PBasedArray row : samples.get(group)) {
            String origin = (String) row.getProperty(group + ".ORIGINNODE");
            String time = (String) row.getProperty(group + TIME);
            if (nodes.contains(origin) && matches(row, conditions)
                && (span == null || time.compareTo(span[0]) >= 0 && time.compareTo(span[1]) <= 0)) {
                rows.add(row);
                newest.merge(origin, time, (a, b) -> a.compareTo(b) > 0 ? a : b);
            }
        }
        PBasedTable table = new PBasedTable(attributeColumns);
        for (PBasedArray row : rows) {
            if (span != null || row.getProperty(group + TIME).equals(newest.get(row.getProperty(group + ".ORIGINNODE")))) {
                PBasedArray projected = new PBasedArray();
                for (int i = 0; i < attributeColumns.size(); i++) {
                    String name = (String) ((Attribute) attributeColumns.at(i)).getProperty("-1020");
                    projected.putProperty(name, row.getProperty(name));
                }
                table.addRow(projected);
            }
        }
        if (functions == null) {
            return table;
        }
        PropertySet answer = new PropertySet();
        answer.putProperty("-1000", table);
        for (String name : names(columns)) {
            double[] values = new double[table.getRowCount()];
            for (int i = 0; i < values.length; i++) {
                Object value = table.getRow(i).getProperty(name);
                values[i] = value instanceof Number ? attributes.get(name).applyScale((Number) value, false).doubleValue() : Double.NaN;
            }
            if (values.length > 0 && !Double.isNaN(values[0])) {
                PropertySet results = new PropertySet();
                for (int i = 0; i < functions.size(); i++) {
                    PBased function = (PBased) functions.at(i);
                    results.putProperty((String) function.getProperty("-17016"), format(statistic(function, values)));
                }
                PropertySet calendars = new PropertySet();
                calendars.putProperty("<no calendar>", results);
                answer.putProperty(name, calendars);
            }
        }
        return answer;
    }

    /**
     * The first and last CT time stamp of a TIMESPAN predicate "start,end,deltaSeconds,...":
     * the last deltaSeconds before now when start and end are 0, else start to end.
     */
    private static String[] span(Sequence timespan) {
        String[] fields = ((String) ((PBased) timespan.at(0)).getProperty("-17019")).split(",");
        Date now = new Date();
        if (fields[0].equals("0") && fields[1].equals("0")) {
            Date start = new Date(now.getTime() - Long.parseLong(fields[2]) * 1000);
            return new String[] {FW_Utility.ctTimeStampFromDate(start), FW_Utility.ctTimeStampFromDate(now)};
        }
        return new String[] {fields[0], fields[1].equals("0") ? FW_Utility.ctTimeStampFromDate(now) : fields[1]};
    }

    /**
     * Whether the row meets every condition: -17017 attribute, -17018 operator, -17019 value (in
     * display units for a number).
     */
    private boolean matches(PBased row, Sequence conditions) {
        for (int i = 0; conditions != null && i < conditions.size(); i++) {
            PBased condition = (PBased) conditions.at(i);
            String name = (String) condition.getProperty("-17017");
            Object value = row.getProperty(name);
            String wanted = (String) condition.getProperty("-17019");
            int order = value instanceof Number
                ? Double.compare(attributes.get(name).applyScale((Number) value, false).doubleValue(), Double.parseDouble(wanted))
                : String.valueOf(value).compareTo(wanted);
            boolean met;
            switch ((String) condition.getProperty("-17018")) {
            case "EQ": met = order == 0; break;
            case "NE": met = order != 0; break;
            case "LT": met = order < 0; break;
            case "LE": met = order <= 0; break;
            case "GT": met = order > 0; break;
            case "GE": met = order >= 0; break;
            default: throw new IllegalArgumentException("unknown operator " + condition.getProperty("-17018"));
            }
            if (!met) {
                return false;
            }
        }
        return true;
    }

    /**
     * A function (-17016) with its argument (-17019) and sign (-17018): AVG the mean plus the
     * signed argument times the (population) standard deviation; PCTL the argument-th percentile
     * by nearest rank (50 without an argument); MIN; MAX.
     */
    private static double statistic(PBased function, double[] values) {
        Integer argument = (Integer) function.getProperty("-17019");
        int n = values.length;
        double[] sorted = values.clone();
        Arrays.sort(sorted);
        switch ((String) function.getProperty("-17016")) {
        case "AVG":
            double mean = Arrays.stream(values).average().getAsDouble();
            double variance = Arrays.stream(values).map(v -> (v - mean) * (v - mean)).sum() / n;
            int times = argument == null ? 0 : "-".equals(function.getProperty("-17018")) ? -argument : argument;
            return mean + times * Math.sqrt(variance);
        case "PCTL":
            int rank = (int) Math.ceil((argument == null ? 50 : argument) / 100.0 * n);
            return sorted[Math.min(Math.max(rank, 1), n) - 1];
        case "MIN":
            return sorted[0];
        case "MAX":
            return sorted[n - 1];
        default:
            throw new IllegalArgumentException("unknown function " + function.getProperty("-17016"));
        }
    }

    /** An integral result as an integer, any other rounded to two decimals. */
    private static String format(double value) {
        return value == Math.rint(value) ? Long.toString((long) value)
            : BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}

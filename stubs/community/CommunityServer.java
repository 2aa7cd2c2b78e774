// Stand-in for the game's community server (not the real one): answers the client's protocol on localhost from data.txt, keeping its state in memory.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class CommunityServer {
    private final List<String[]> players = new ArrayList<>();
    private final List<String[]> friends = new ArrayList<>();
    private final List<String[]> requests = new ArrayList<>();
    private final List<String[]> messages = new ArrayList<>();
    private final List<String[]> sysMessages = new ArrayList<>();
    private final List<String[]> ratings = new ArrayList<>();
    private final List<String[]> scores = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        CommunityServer server = new CommunityServer();
        server.load(Paths.get(args.length > 1 ? args[1] : "stubs/community/data.txt").toString());
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        http.createContext("/", server::handle);
        http.start();
        System.out.println("community server stand-in on port " + args[0]);
    }

    private void load(String file) throws Exception {
        Map<String, List<String[]>> tables = Map.of("player", players, "friend", friends, "request", requests,
                "message", messages, "sysmessage", sysMessages, "rating", ratings, "score", scores);
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            tables.get(f[0]).add(Arrays.copyOfRange(f, 1, f.length));
        }
    }

    private synchronized void handle(HttpExchange ex) {
        try {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            Map<String, String> p = new HashMap<>();
            for (String line : body.toString(StandardCharsets.UTF_8).split("\n")) {
                int eq = line.indexOf('=');
                if (eq > 0) {
                    p.put(line.substring(0, eq), line.substring(eq + 1).trim());
                }
            }
            String command = ex.getRequestURI().getPath().substring(1);
            byte[] answer = answer(command, p).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(200, answer.length);
            OutputStream out = ex.getResponseBody();
            out.write(answer);
            out.close();
            System.out.println(command + " " + p + " -> " + new String(answer, StandardCharsets.UTF_8).split("\n")[0]);
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private String answer(String command, Map<String, String> p) {
        String[] user = player(p.get("user"));
        switch (command) {
            case "login":
                return user == null ? "1|1|1" : "0|1|1\n" + friendRecord(user, position(user));
            case "ratings":
                return "0|1|1\n" + ratings.stream().map(r -> String.join("|", r)).collect(Collectors.joining("\n"));
            case "sysmessages": {
                List<String[]> newest = new ArrayList<>(sysMessages);
                newest.sort(Comparator.comparing((String[] m) -> m[1]).reversed());
                if ("0".equals(p.get("details")) && !newest.isEmpty()) {
                    newest = newest.subList(0, 1);
                }
                return page(p, newest.stream().map(m -> m[0] + "|Система|" + m[1] + "|0|" + m[2]).collect(Collectors.toList()));
            }
            case "rank":
                return page(p, ranking(p.get("code")));
        }
        if (user == null) {
            return "1|1|1";
        }
        String name = user[1];
        switch (command) {
            case "friends":
                return page(p, byScore(friendsOf(name)).stream().map(f -> friendRecord(f, position(f))).collect(Collectors.toList()));
            case "requests":
                return page(p, requests.stream().filter(r -> r[1].equals(name)).map(r -> player(r[0]))
                        .map(f -> friendRecord(f, position(f))).collect(Collectors.toList()));
            case "accept":
            case "deletefriend": {
                String[] other = players.stream().filter(f -> f[0].equals(p.get("id"))).findFirst().orElse(null);
                if (other == null) {
                    return "1|1|1";
                }
                boolean known = requests.removeIf(r -> r[0].equals(other[1]) && r[1].equals(name));
                if (command.equals("accept")) {
                    if (known) {
                        friends.add(new String[]{name, other[1]});
                    }
                    return known ? "0|1|1" : "1|1|1";
                }
                return friends.removeIf(f -> Arrays.asList(f).contains(name) && Arrays.asList(f).contains(other[1])) || known ? "0|1|1" : "1|1|1";
            }
            case "addfriend": {
                String[] other = player(p.get("name"));
                if (other == null || other == user) {
                    return "1|1|1";
                }
                requests.add(new String[]{name, other[1], p.getOrDefault("message", "")});
                return "0|1|1";
            }
            case "messages": {
                List<String[]> own = messages.stream().filter(m -> m[1].equals(name)).collect(Collectors.toList());
                String answer = page(p, own.stream().map(m -> m[0] + "|" + m[2] + "|" + m[3] + "|" + ("1".equals(m[4]) ? "0" : "1") + "|" + m[5])
                        .collect(Collectors.toList()));
                for (String line : answer.split("\n")) {
                    own.stream().filter(m -> line.startsWith(m[0] + "|")).forEach(m -> m[4] = "1");
                }
                return answer;
            }
            case "deletemessage":
                return messages.removeIf(m -> m[0].equals(p.get("id")) && m[1].equals(name)) ? "0|1|1" : "1|1|1";
            case "score": {
                int score = Integer.parseInt(p.getOrDefault("score", "0"));
                scores.add(new String[]{"game", name, String.valueOf(score)});
                user[3] = String.valueOf(Math.max(score, Integer.parseInt(user[3])));
                return "0|1|1";
            }
        }
        return "1|1|1";
    }

    private String[] player(String name) {
        return players.stream().filter(f -> f[1].equals(name)).findFirst().orElse(null);
    }

    private List<String[]> friendsOf(String name) {
        return friends.stream().filter(f -> f[0].equals(name) || f[1].equals(name))
                .map(f -> player(f[0].equals(name) ? f[1] : f[0])).collect(Collectors.toList());
    }

    private static List<String[]> byScore(List<String[]> list) {
        list.sort(Comparator.comparing((String[] f) -> Integer.parseInt(f[3])).reversed());
        return list;
    }

    private int position(String[] player) {
        return byScore(new ArrayList<>(players)).indexOf(player) + 1;
    }

    // node 0 ranks the players' own scores; other nodes rank their score lines
    private List<String> ranking(String code) {
        List<String[]> ranked = new ArrayList<>();
        if ("0".equals(code)) {
            ranked.addAll(players);
        } else {
            scores.stream().filter(s -> s[0].equals(code)).forEach(s -> {
                String[] f = player(s[1]).clone();
                f[3] = s[2];
                ranked.add(f);
            });
        }
        byScore(ranked);
        List<String> records = new ArrayList<>();
        for (int i = 0; i < ranked.size(); i++) {
            records.add(friendRecord(ranked.get(i), i + 1));
        }
        return records;
    }

    private static String friendRecord(String[] f, int position) {
        return f[0] + "|" + f[1] + "|" + f[2] + "|" + f[3] + "|" + position + "|" + f[4];
    }

    // one page of records after the line status|totalPages|currentPage
    private static String page(Map<String, String> p, List<String> records) {
        int size = Math.max(1, Integer.parseInt(p.getOrDefault("size", "10")));
        int total = Math.max(1, (records.size() + size - 1) / size);
        int page = Math.min(total, Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))));
        StringBuilder out = new StringBuilder("0|" + total + "|" + page);
        for (String r : records.subList((page - 1) * size, Math.min(records.size(), page * size))) {
            out.append('\n').append(r);
        }
        return out.toString();
    }
}

/*
 * A stand-in for the school's REST server and file host, which can't be had here. It serves the
 * app's REST calls under /api/ and the files under /files/ on 127.0.0.1, from the data in
 * stubs/server/seed.json and the files in stubs/server/files/. What the app posts is kept in memory
 * and shows in what it serves later. "{files}/" in the data stands for filesBase().
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every request goes to this one handler. A PUT under /files/ keeps the body in memory, and any
 * other method under /files/ reads a file back. Calls under /api/ are split into path segments and
 * sent to get or post, which work on the one JSON tree read from seed.json. Each table is a
 * top-level JSON array. Rows are found by comparing a field's text, so a number 7 and a string "7"
 * match alike.
 */
public class SchoolServer implements HttpHandler {

    /**
     * One mapper is shared by all handler threads; a Jackson ObjectMapper can be used concurrently
     * once it is configured.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();
    /**
     * These are the only user fields a login reply carries, so the password, otp, children and
     * profile stay on the server.
     */
    private static final String[] USER_KEYS = {"academyId", "board", "coNumber", "email", "firstName", "id",
            "imgpath", "lastName", "logo", "pwdStatus", "roleName", "standardDiv", "status"};
    /**
     * These are the fields of each child that are copied into the studentList of a login reply.
     */
    private static final String[] STUDENT_INFO_KEYS = {"coNumber", "email", "extraInfo", "firstName", "id", "imgpath",
            "lastName", "logo", "pgmId", "roleName", "standardDiv", "status"};

    /**
     * This folder holds seed.json and the files/ folder that file() falls back to.
     */
    private final File dir;
    private final HttpServer http;
    /**
     * The cached pool serves each exchange on a thread of its own. stop() shuts it down together
     * with the server.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * This is the whole database, changed in place by posts. handle reads and writes it only while
     * holding its lock.
     */
    private final ObjectNode data;
    /**
     * Uploads are keyed by the path after "/files/". The map is concurrent because PUTs are stored
     * outside the data lock.
     */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    /**
     * This is used only to draw OTPs, and only under the data lock.
     */
    private final Random random = new Random();

    /** Runs the server in the foreground: args[0] = port, args[1] (optional) = the stubs/server folder. */
    public static void main(String[] args) throws IOException {
        // The constructor already binds and starts serving, so main only prints the two base URLs.
        // args[0] must be a number, or parseInt throws before any server exists.
        SchoolServer server = new SchoolServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server"));
        System.out.println("School server: " + server.apiBase() + " " + server.filesBase());
    }

    /** Starts a server on the port (0 = a free one) with the data of stubs/server (or -Dstubserver.dir). */
    public static SchoolServer start(int port) throws IOException {
        // Port 0 lets the system pick a free port; port() reads back the one chosen.
        return new SchoolServer(port, new File(System.getProperty("stubserver.dir", "stubs/server")));
    }

    public SchoolServer(int port, File dir) throws IOException {
        this.dir = dir;
        // The root of seed.json must be a JSON object, or the cast throws and no server is
        // created.
        data = (ObjectNode) MAPPER.readTree(new File(dir, "seed.json"));
        // The server binds to loopback only. A backlog of 0 asks HttpServer for the system
        // default.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // The single context "/" catches every path, so handle does all of the routing itself.
        http.createContext("/", this);
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        // This is the bound port, which is the one to use when 0 was asked for.
        return http.getAddress().getPort();
    }

    public String apiBase() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public String filesBase() {
        return "http://127.0.0.1:" + port() + "/files/";
    }

    public void stop() {
        // stop(0) closes the server without waiting for exchanges still open. shutdownNow then
        // interrupts their threads.
        http.stop(0);
        executor.shutdownNow();
    }

    /** All the data, as read from seed.json and changed by the app's posts ("{files}" not replaced). */
    public ObjectNode data() {
        // This returns the live tree, not a copy. Code outside handle that touches it while
        // requests run should synchronize on it as handle does.
        return data;
    }

    public ArrayNode table(String name) {
        JsonNode t = data.get(name);
        // A missing table, or a key holding something other than an array, is replaced in data by
        // a new empty array. Adds to the returned array are therefore kept.
        return t instanceof ArrayNode ? (ArrayNode) t : data.putArray(name);
    }

    /** A file as served under /files/<path>: one put by the app, else the one in stubs/server/files. */
    public byte[] file(String path) throws IOException {
        byte[] b = uploads.get(path);
        File f = new File(dir, "files/" + path);
        // An upload takes precedence over a file on disk with the same path. If neither exists the
        // result is null, which handle answers with 404.
        return b != null ? b : f.isFile() ? Files.readAllBytes(f.toPath()) : null;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // Any exception a route throws, such as a null row being dereferenced, becomes a 500 reply
        // with the exception text. The finally block closes the exchange in every case.
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && method.equals("PUT")) {
                // substring(7) strips "/files/". A later PUT to the same path replaces the earlier
                // bytes.
                uploads.put(path.substring(7), read(ex.getRequestBody()));
                send(ex, 200, "text/plain", new byte[0]);
            } else if (path.startsWith("/files/")) {
                byte[] b = file(path.substring(7));
                // The content type comes from the extension even when the reply is a 404 with no
                // body.
                send(ex, b == null ? 404 : 200, type(path), b == null ? new byte[0] : b);
            } else if (path.startsWith("/api/")) {
                String rest = path.substring(5);
                // One trailing slash is dropped, and the limit of -1 keeps empty segments. For
                // example, "/api/forgetpassword/" gives ["forgetpassword"], which post turns into
                // the route "forgetpassword/", while "a//b" gives ["a", "", "b"].
                String[] segments = (rest.endsWith("/") ? rest.substring(0, rest.length() - 1) : rest).split("/", -1);
                byte[] body = read(ex.getRequestBody());
                // An empty body gives a null input, and post routes that read fields from it then
                // throw, which becomes a 500.
                JsonNode in = body.length == 0 ? null : MAPPER.readTree(body);
                JsonNode out;
                // The lock is what serialises every route. The route methods change data and use
                // random without any locking of their own.
                synchronized (data) {
                    // POST goes to post and every other method goes to get.
                    out = method.equals("POST") ? post(segments, in) : get(segments);
                }
                // A null result means no route matched.
                if (out == null) {
                    send(ex, 404, "application/json", "{\"error\":\"no such call\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    String json = MAPPER.writeValueAsString(out).replace("{files}/", filesBase());
                    send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception's toString is quoted through the mapper, so the error body is valid
            // JSON.
            send(ex, 500, "application/json", ("{\"error\":" + MAPPER.writeValueAsString(String.valueOf(e)) + "}")
                    .getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    // ---- routes

    private JsonNode get(String[] segments) {
        // Routes are told apart by the first segment and the segment count n. Many of them index
        // segments without checking n, so a path that is too short throws and is answered with a
        // 500.
        int n = segments.length;
        String route = segments[0];
        // This handles login/<email>/<password>/<any>/<institute>. The fourth segment is not read.
        if (route.equals("login") && n == 5) return login(segments[1], segments[2], segments[4]);
        if (route.equals("login") && n == 2) return issueOtp(segments[1]);
        if (route.equals("login") && n == 3 && segments[2].equals("profile")) {
            ObjectNode u = find("users", "id", segments[1]);
            // The reply is 404 both when the user is unknown and when the user has no profile
            // field.
            return u == null ? null : u.get("profile");
        }
        if (route.equals("courses")) return courses(segments[1], false);
        if (route.equals("jeeAssessment") && n == 3 && segments[2].equals("courses")) return courses(segments[1], true);
        // The reply lists taken tests when the last segment is "review" and untaken tests for any
        // other value.
        if (route.equals("assessment") && n == 5 && segments[2].equals("courses")) return assessments(segments[1], segments[3], segments[4].equals("review"));
        if ((route.equals("assessment") || route.equals("jeeAssessment")) && n == 3 && segments[1].equals("questions")) {
            // This is questions/<assessmentId>, and it returns the questions without their
            // answers.
            return questions(find("assessments", "id", segments[2]), null, route.equals("jeeAssessment"));
        }
        if ((route.equals("assessment") || route.equals("jeeAssessment")) && n == 4 && segments[1].equals("reviewDetails")) {
            // This is reviewDetails/<studentId>/<assessmentId>, and it returns the questions
            // merged with that student's answers.
            return questions(find("assessments", "id", segments[3]), submission(segments[2], segments[3]), route.equals("jeeAssessment"));
        }
        if (route.equals("assessment") && n == 4 && segments[3].equals("getAssessmentDetails")) return report(segments[1], segments[2]);
        // The course id is the third segment; the second is not read.
        if (route.equals("notes") || route.equals("videos")) return chapters(segments[2], route);
        if (route.equals("homework")) return homework(student(segments[1]), segments[2], segments[3]);
        if (route.equals("notice")) return notices(student(segments[1]));
        // The reply holds the gallery rows whose academyId equals the student's, with that key
        // removed.
        if (route.equals("gallary")) return serve("gallery", "academyId", student(segments[1]).path("academyId").asText());
        if (route.equals("examtimetable")) return serve("examTimetables", "standardId", student(segments[1]).path("standardId").asText());
        if (route.equals("timetable")) return timetable(student(segments[1]), segments[2]);
        // getEvents lists all of the institute's events, and any other second segment filters them
        // by the day in the third segment. The institute is always taken from the last segment.
        if (route.equals("events")) return events(segments[1].equals("getEvents") ? null : segments[2], segments[n - 1]);
        if (route.equals("attendance")) return attendance(segments[1], segments[2]);
        if (route.equals("examReport") && segments[1].equals("getClassExamDetails")) return classResults(segments[2], segments[3]);
        if (route.equals("examReport") && segments[1].equals("years")) return years(segments[2]);
        if (route.equals("examReport") && segments[1].equals("getExamDetails")) return termMap(segments[2], segments[3], segments[4]);
        if (route.equals("MyResults") && n == 3) return termExams(segments[1]);
        if (route.equals("MyResults") && n == 4) return termResults(segments[1], segments[2]);
        if (route.equals("batch")) {
            JsonNode info = data.path("batchInfo").get(segments[1]);
            // With no batchInfo under that key, the reply is an object with an empty boardList
            // rather than a 404.
            return info != null ? info : MAPPER.createObjectNode().set("boardList", MAPPER.createArrayNode());
        }
        if (route.equals("student") && segments[1].equals("find")) return students(segments[2], null, null, null, null);
        // This takes the ids, start time, date, subject and sort order, in that order.
        if (route.equals("student") && segments[1].equals("attendance")) return students(segments[2], segments[3], segments[4], segments[5], segments[6]);
        if (route.equals("feedback") && n == 2) return feedbackTypes(segments[1]);
        if (route.equals("feedback") && n == 3) return feedbackTeachers(segments[1]);
        if (route.equals("feedback") && n == 4) return feedbackQuestions(segments[3]);
        if (route.equals("remarks")) return remarks(segments[1]);
        return null;
    }

    private JsonNode post(String[] segments, JsonNode body) {
        // The route is the first two segments joined by "/", and a lone segment ends with "/". For
        // example, ["registration"] gives "registration/".
        String route = segments[0] + "/" + (segments.length > 1 ? segments[1] : "");
        if (route.equals("login/changepassword")) {
            ObjectNode u = find("users", "id", body.path("userId").asText());
            String old = text(body.get("oldpassword"));
            // A missing or null old password changes the password without any check. A wrong one
            // leaves it unchanged, but the body is still echoed.
            if (old == null || old.equals(u.path("password").asText())) {
                u.put("password", body.path("newPassword").asText());
                // pwdStatus is cleared whenever the password is changed here.
                u.put("pwdStatus", false);
            }
            return body;
        }
        if (route.equals("forgetpassword/check")) return checkEmail(body);
        if (route.equals("forgetpassword/verifyOtpOfStud")) return verifyOtp(body);
        if (route.equals("forgetpassword/updatepasswd")) return updatePassword(body);
        if (route.equals("forgetpassword/")) {
            ObjectNode u = find("users", "id", body.path("userId").asText());
            // This checks the OTP left on the user by issueOtp. On success that OTP is removed, so
            // it works only once, and the reply's userId is 0 on failure.
            boolean ok = u != null && body.path("otp").asText().equals(text(u.get("otp")));
            if (ok) {
                u.put("password", body.path("password").asText());
                u.remove("otp");
            }
            return MAPPER.createObjectNode().put("userId", ok ? u.path("id").asInt() : 0);
        }
        if (route.equals("registration/")) {
            // The posted regId is stored on the user row. An unknown userId makes find return null
            // and the call throws.
            find("users", "id", body.path("userId").asText()).set("regId", body.get("regId"));
            return body;
        }
        if (route.equals("assessment/save")) return saveAssessment((ObjectNode) body);
        if (route.equals("attendance/save") || route.equals("homework/save") || route.equals("remarks/save")
                || route.equals("notice/save") || route.equals("feedback/save") || route.equals("student/leaveApplication")) {
            // The row is a copy so that normalising its dates does not change the body, which is
            // echoed back as it was posted.
            ObjectNode row = ((ObjectNode) body).deepCopy();
            // The table is named after the first segment. For example, notice/save goes to
            // "notices", student/leaveApplication to "leaveApplications", and homework/save to
            // "homework".
            String table = segments[0].equals("notice") ? "notices" : segments[0].equals("remarks") ? "remarks"
                    : segments[0].equals("feedback") ? "feedbacks" : segments[0].equals("student") ? "leaveApplications" : segments[0];
            // Dates are stored zero-padded because the reads match them as text against day(date).
            for (String key : new String[]{"attandanceDate", "givenDate", "submissionDate", "date"}) {
                if (row.hasNonNull(key)) row.put(key, day(row.get(key).asText()));
            }
            // The new noticeId is the table size plus one, read before the add. A table with 3
            // notices gives the new notice the id 4.
            if (table.equals("notices")) row.put("noticeId", table(table).size() + 1);
            table(table).add(row);
            return body;
        }
        return null;
    }

    // ---- accounts

    private JsonNode login(String email, String password, String institute) {
        // A failed login gives an empty array, not a 404.
        ArrayNode out = MAPPER.createArrayNode();
        ObjectNode u = user(email);
        // The email is matched case-insensitively, while the password and the institute id must
        // match exactly.
        if (u == null || !u.path("password").asText().equals(password) || !u.path("academyId").asText().equals(institute)) {
            return out;
        }
        ObjectNode o = copy(u, USER_KEYS);
        o.put("academyName", find("institutes", "id", institute).path("name").asText());
        ArrayNode list = o.putArray("studentList");
        // Each child id is looked up as a student, and an unknown id yields an empty object in the
        // list.
        for (JsonNode id : u.path("children")) list.add(copy(student(id.asText()), STUDENT_INFO_KEYS));
        return out.add(o);
    }

    /** The older path: the OTP stays here (sent to the user's contact) and "forgetpassword/" checks it. */
    private JsonNode issueOtp(String email) {
        ObjectNode u = user(email);
        ObjectNode o = MAPPER.createObjectNode();
        // The OTP is stored on the user but is never put in the reply. An unknown email gives
        // contactNo null and userId 0.
        if (u != null) newOtp(u);
        o.put("contactNo", u == null ? null : u.path("coNumber").asText());
        o.put("userId", u == null ? 0 : u.path("id").asInt());
        return o;
    }

    private String newOtp(ObjectNode u) {
        // The OTP always has six digits, from 100000 to 999999.
        String otp = String.valueOf(100000 + random.nextInt(900000));
        u.put("otp", otp);
        // Each new OTP resets the verified flag, so updatePassword needs a fresh verifyOtp after
        // every new code.
        u.put("otpVerified", false);
        return otp;
    }

    private JsonNode checkEmail(JsonNode body) {
        ObjectNode u = user(body.path("emailId").asText().trim());
        ObjectNode o = passwordBean(body);
        if (u != null) {
            newOtp(u);
            o.put("contactno", u.path("coNumber").asText());
            o.put("emailId", u.path("email").asText());
            // studentId is the first child's id, or the user's own id when there are no children,
            // because asInt(default) returns the default for a missing node.
            o.put("studentId", u.path("children").path(0).asInt(u.path("id").asInt()));
        }
        return o;
    }

    private JsonNode verifyOtp(JsonNode body) {
        ObjectNode u = user(body.path("emailId").asText());
        ObjectNode o = passwordBean(body);
        // The OTP is compared as text with the trimmed studentOtp. The reply's invalid field holds
        // true when they match.
        boolean ok = u != null && u.hasNonNull("otp") && u.get("otp").asText().equals(body.path("studentOtp").asText().trim());
        if (ok) u.put("otpVerified", true);
        return o.put("invalid", ok);
    }

    private JsonNode updatePassword(JsonNode body) {
        ObjectNode u = user(body.path("emailId").asText());
        ObjectNode o = passwordBean(body);
        // The password changes only if verifyOtp succeeded after the last OTP was issued and a new
        // password is present. It then clears both OTP fields.
        boolean ok = u != null && u.path("otpVerified").asBoolean() && body.hasNonNull("studupdatepasswd");
        if (ok) {
            u.put("password", body.get("studupdatepasswd").asText());
            u.remove("otp");
            u.remove("otpVerified");
        }
        return o.put("invalid", ok);
    }

    private ObjectNode passwordBean(JsonNode body) {
        // Only these keys are echoed, and otp is set to null, so a reply never carries the stored
        // code.
        ObjectNode o = copy(body, "contactno", "emailId", "studupdatepasswd", "studentId", "studentOtp", "invalid");
        o.putNull("otp");
        return o;
    }

    // ---- courses, notes, videos, assessments

    private JsonNode courses(String sid, boolean advance) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode c : table("courses")) {
            // A course is kept when its standardId matches the student's and its testType is
            // "advance" exactly when advance is asked for. For an unknown student the standardId
            // reads as "".
            if (c.path("standardId").asText().equals(student(sid).path("standardId").asText())
                    && c.path("testType").asText().equals("advance") == advance) {
                out.add(copy(c, "id", "name", "image"));
            }
        }
        return out;
    }

    private JsonNode chapters(String courseId, String kind) {
        ArrayNode out = MAPPER.createArrayNode();
        // The field named by kind, "notes" or "videos", is copied along with the id and name.
        for (JsonNode c : rows("chapters", "courseId", courseId)) out.add(copy(c, "id", "name", kind));
        return out;
    }

    private JsonNode assessments(String sid, String courseId, boolean review) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode assessment : rows("assessments", "courseId", courseId)) {
            ObjectNode sub = submission(sid, assessment.path("id").asText());
            // A test counts as taken when a submission exists. The review list keeps only taken
            // tests, and the other list keeps only untaken ones.
            if ((sub != null) != review) continue;
            ObjectNode o = copy(assessment, "id", "assessmentName", "chapters", "negativeMarking", "testDuration", "assessmentDate", "assessmentTime");
            // A null submission gives only the totals of the test.
            ObjectNode score = score(assessment, null);
            o.put("totalMarks", score.get("assessmentTotalMarks").asInt());
            o.put("totalQuestions", score.get("totalQuestions").asInt());
            o.put("courseName", courseName(courseId));
            if (sub != null) o.put("marksObtained", score(assessment, sub).get("marksObtained").asDouble());
            out.add(o);
        }
        return out;
    }

    private List<JsonNode> questionList(JsonNode assessment) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode q : assessment.path("questions")) list.add(q);
        // Plain questions come first, followed by each section's questions in order. Scoring and
        // non-advance listing both use this order.
        for (JsonNode section : assessment.path("sections")) for (JsonNode q : section.path("questions")) list.add(q);
        return list;
    }

    /** The questions of a test (advance: its sections), with the student's answers when sub is given. */
    private JsonNode questions(JsonNode assessment, ObjectNode sub, boolean advance) {
        ArrayNode out = MAPPER.createArrayNode();
        if (!advance) {
            for (JsonNode q : questionList(assessment)) out.add(question(q, sub));
            return out;
        }
        for (JsonNode section : assessment.path("sections")) {
            ObjectNode o = copy(section, "id", "name", "instructionList");
            ArrayNode list = o.putArray("jeeAssQueList");
            for (JsonNode q : section.path("questions")) list.add(question(q, sub));
            out.add(o);
        }
        return out;
    }

    private ObjectNode question(JsonNode q, ObjectNode sub) {
        ObjectNode o = ((ObjectNode) q).deepCopy();
        if (sub == null) {
            // Without a submission the correct answers are removed, so a test being taken does not
            // carry them.
            o.remove("correctAns");
            o.remove("ans");
        } else {
            JsonNode answer = answer(sub, q);
            // An unanswered question gets userAns as JSON null, because Jackson's set turns a Java
            // null into a NullNode.
            o.set("userAns", answer.get("userAns"));
            o.put("reviewMark", answer.path("reviewMark").asBoolean());
        }
        return o;
    }

    private JsonNode answer(JsonNode sub, JsonNode q) {
        for (JsonNode answer : sub.path("assessmentQuestions")) {
            // Answers are matched by questionId as an int. No match gives an empty object, whose
            // fields then read as missing.
            if (answer.path("questionId").asInt() == q.path("questionId").asInt()) return answer;
        }
        return MAPPER.createObjectNode();
    }

    private ObjectNode submission(String sid, String assessmentId) {
        for (JsonNode sub : table("submissions")) {
            if (sub.path("userId").asText().equals(sid) && sub.path("assessmentId").asText().equals(assessmentId)) {
                return (ObjectNode) sub;
            }
        }
        return null;
    }

    private JsonNode saveAssessment(ObjectNode body) {
        // The submission is stored only when both the test and the student exist. The body is
        // echoed either way.
        if (find("assessments", "id", body.path("assessmentId").asText()) != null && find("students", "id", body.path("userId").asText()) != null) {
            ObjectNode old = submission(body.path("userId").asText(), body.path("assessmentId").asText());
            for (Iterator<JsonNode> it = table("submissions").iterator(); it.hasNext(); ) {
                // Removing by identity drops the earlier submission, so each student keeps at most
                // one per test.
                if (it.next() == old) it.remove();
            }
            table("submissions").add(body.deepCopy());
        }
        return body;
    }

    /** Marks and counts of one submission (sub == null: only the totals of the test). */
    private ObjectNode score(JsonNode assessment, JsonNode sub) {
        int attempted = 0, correct = 0, incorrect = 0, skipped = 0, unvisited = 0;
        // negativeMarking is a percentage. A value of 25 gives 0.25, so a wrong answer on a 4-mark
        // question costs 1 mark.
        double marks = 0, total = 0, negative = assessment.path("negativeMarking").asDouble() / 100;
        List<JsonNode> list = questionList(assessment);
        for (JsonNode q : list) {
            int mark = q.path("marksPerQuestion").asInt();
            total += mark;
            if (sub == null) continue;
            JsonNode answer = answer(sub, q);
            String userAns = text(answer.get("userAns"));
            // An empty answer, or "0", counts as not answered.
            if (userAns != null && !userAns.isEmpty() && !userAns.equals("0")) {
                attempted++;
                if (userAns.equals(text(q.get("correctAns")))) {
                    correct++;
                    marks += mark;
                } else {
                    incorrect++;
                    marks -= mark * negative;
                }
            } else if (answer.path("startTime").asLong() > 0 || answer.path("timeForQuestion").asLong() > 0) {
                skipped++;
            } else {
                unvisited++;
            }
        }
        ObjectNode o = MAPPER.createObjectNode();
        o.put("id", assessment.path("id").asInt());
        o.put("assessmentName", assessment.path("assessmentName").asText());
        o.put("assessmentDate", assessment.path("assessmentDate").asText());
        o.put("negativeMarking", assessment.path("negativeMarking").asInt());
        o.put("testDuration", assessment.path("testDuration").asLong());
        o.put("totalQuestions", list.size());
        o.put("assessmentTotalMarks", total);
        o.put("marksObtained", marks);
        o.put("attempted", attempted);
        o.put("correct", correct);
        o.put("incorrect", incorrect);
        o.put("skipped", skipped);
        o.put("unvisited", unvisited);
        o.put("visited", list.size() - unvisited);
        o.put("unSolved", skipped + unvisited);
        // For example, 3 correct out of 4 attempted gives an accuracy of 75.0, and no attempts
        // give 0.
        o.put("accuracy", attempted == 0 ? 0f : correct * 100f / attempted);
        return o;
    }

    /** The report: score plus rank and percentile among all who took the test, and questions per hour. */
    private JsonNode report(String sid, String assessmentId) {
        JsonNode assessment = find("assessments", "id", assessmentId);
        ObjectNode sub = submission(sid, assessmentId);
        if (assessment == null || sub == null) return MAPPER.createObjectNode();
        ObjectNode o = score(assessment, sub);
        double marks = o.get("marksObtained").asDouble();
        int higher = 0, notHigher = 0;
        // Every submission for the test is scored, the student's own included. Because that one
        // lands in notHigher, the divisor below is never 0.
        for (JsonNode other : table("submissions")) {
            if (!other.path("assessmentId").asText().equals(assessmentId)) continue;
            if (score(assessment, other).get("marksObtained").asDouble() > marks) higher++;
            else notHigher++;
        }
        // spent is testDuration minus totalTime, clamped at 0.
        long spent = Math.max(0, assessment.path("testDuration").asLong() - sub.path("totalTime").asLong());
        o.put("timeSpend", spent);
        o.put("rank", higher + 1);
        // For example, with 5 submissions of which 1 scored higher, the rank is 2 and the
        // percentile is "80.00".
        o.put("percentile", String.format(Locale.US, "%.2f", notHigher * 100.0 / (higher + notHigher)));
        // The speed treats spent as milliseconds. For example, 10 attempted in 1800000 gives 20
        // per hour, and a spent of 0 gives "0".
        o.put("speed", String.valueOf(spent == 0 ? 0 : Math.round(o.get("attempted").asInt() * 3600000.0 / spent)));
        return o;
    }

    // ---- homework, notices, timetables, events

    private JsonNode homework(JsonNode student, String type, String date) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode h : rows("homework", "batchId", student.path("batchId").asText())) {
            // "GivenToday" filters on the given date and any other type on the submission date.
            // The request date is zero-padded before the text comparison.
            if (h.path(type.equals("GivenToday") ? "givenDate" : "submissionDate").asText().equals(day(date))) {
                ObjectNode o = MAPPER.createObjectNode();
                o.put("name", h.path("subjectName").asText());
                o.put("message", h.path("message").asText());
                o.put("date", millis(h.path("submissionDate").asText()));
                o.put("givenDate", millis(h.path("givenDate").asText()));
                // The row's "attachement" value is sent back as "attachment".
                o.set("attachment", h.get("attachement"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonNode notices(JsonNode student) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode notice : rows("notices", "academyId", student.path("academyId").asText())) {
            // A non-empty students list decides on its own. Otherwise a batchId of 0 reaches the
            // whole academy, and any other batchId reaches only that batch.
            boolean toStudent = notice.path("students").size() > 0 ? has(notice.path("students"), student.path("id").asInt())
                    : notice.path("batchId").asInt() == 0 || notice.path("batchId").asInt() == student.path("batchId").asInt();
            if (toStudent) {
                ObjectNode o = MAPPER.createObjectNode();
                o.put("heading", notice.path("noticeHeading").asText());
                o.put("details", notice.path("noticeDetails").asText());
                o.set("attachment", notice.get("attachemnt"));
                out.add(o);
            }
        }
        return out;
    }

    private JsonNode timetable(JsonNode student, String date) {
        Calendar c = Calendar.getInstance();
        // The date is padded and then read as local midnight. An unreadable date gives 0, and the
        // weekday of that instant is used.
        c.setTimeInMillis(millis(day(date)));
        // The weekday is in English upper case, such as "MONDAY", matching the day field of the
        // rows.
        String weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(c.getTime()).toUpperCase(Locale.ENGLISH);
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode t : rows("timetables", "batchId", student.path("batchId").asText())) {
            if (t.path("day").asText().equals(weekday)) out.add(strip(t, "batchId", "day"));
        }
        return out;
    }

    private JsonNode events(String date, String institute) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode e : rows("events", "academyId", institute)) {
            // A null date returns every event of the institute.
            if (date == null || e.path("fdate").asText().equals(day(date))) {
                ObjectNode o = strip(e, "academyId");
                o.put("fdate", millis(e.path("fdate").asText()));
                out.add(o);
            }
        }
        return out;
    }

    // ---- attendance, students, remarks

    private JsonNode attendance(String sid, String date) {
        ArrayNode out = MAPPER.createArrayNode();
        // The reply has one row for each attendance record of that day that lists the student.
        for (JsonNode record : rows("attendance", "attandanceDate", day(date))) {
            for (JsonNode st : record.path("students")) {
                if (st.path("studentId").asText().equals(sid)) {
                    ObjectNode o = MAPPER.createObjectNode();
                    o.put("subject", courseName(record.path("courseId").asText()));
                    o.put("type", record.path("type").asText());
                    o.put("status", st.path("status").asBoolean() ? "Present" : "Absent");
                    out.add(o);
                }
            }
        }
        return out;
    }

    /** Students of the sub-batches or batches named in ids ("1001,1002"); for attendance, who already took it. */
    private JsonNode students(String ids, String startTime, String date, String subjectId, String order) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode st : table("students")) {
            // A student matches if any comma-separated id equals its subBatchId or its batchId,
            // and the break adds the student only once.
            for (String id : ids.split(",")) {
                if (id.equals(st.path("subBatchId").asText()) || id.equals(st.path("batchId").asText())) {
                    list.add(st);
                    break;
                }
            }
        }
        // FIRSTNAME, LASTNAME and PRN choose the sort key; null or any other value sorts by
        // rollNo.
        final String key = order == null ? "rollNo" : order.equals("FIRSTNAME") ? "firstName"
                : order.equals("LASTNAME") ? "lastName" : order.equals("PRN") ? "prn" : "rollNo";
        Collections.sort(list, new Comparator<JsonNode>() {
            @Override
            public int compare(JsonNode x, JsonNode y) {
                // Numbers compare as ints and anything else as text ignoring case, decided by the
                // first row's value.
                return x.get(key).isNumber() ? Integer.compare(x.get(key).asInt(), y.get(key).asInt())
                        : x.get(key).asText().compareToIgnoreCase(y.get(key).asText());
            }
        });
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode st : list) {
            ObjectNode o = copy(st, "firstName", "lastName");
            o.put("studentId", st.path("id").asInt());
            o.put("status", false);
            o.putNull("teachersName");
            // For attendance queries, teachersName is the creator of a record with the same day,
            // course and start time that lists the student. The status stays false either way.
            if (date != null) {
                for (JsonNode record : rows("attendance", "attandanceDate", day(date))) {
                    // Spaces are removed from the record's start time only. For example, "10:00
                    // AM" matches a segment of "10:00AM".
                    if (record.path("courseId").asText().equals(subjectId)
                            && record.path("startTime").asText().replace(" ", "").equals(startTime)
                            && hasStudent(record, st.path("id").asInt())) {
                        o.put("teachersName", name(find("users", "id", record.path("createrId").asText())));
                    }
                }
            }
            out.add(o);
        }
        return out;
    }

    private JsonNode remarks(String sid) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode remark : table("remarks")) {
            // The student id is compared as text against each entry of the remark's students list.
            if (has(remark.path("students"), sid)) out.add(copy(remark, "title", "description"));
        }
        return out;
    }

    // ---- results and performance

    private JsonNode classResults(String institute, String sid) {
        ArrayNode out = MAPPER.createArrayNode();
        // The reply is empty unless the student belongs to the institute asked for.
        if (!student(sid).path("academyId").asText().equals(institute)) return out;
        for (JsonNode r : rows("classResults", "studentId", sid)) {
            ObjectNode o = strip(r, "studentId");
            o.put("courseName", courseName(r.path("courseId").asText()));
            out.add(o);
        }
        return out;
    }

    private JsonNode termExams(String sid) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode exam : rows("termExams", "academyId", student(sid).path("academyId").asText())) {
            for (JsonNode r : rows("termResults", "studentId", sid)) {
                if (r.path("examId").asInt() == exam.path("examId").asInt()) {
                    out.add(copy(exam, "examId", "examName"));
                    // The break lists an exam once, however many results the student has in it.
                    break;
                }
            }
        }
        return out;
    }

    private JsonNode termResults(String sid, String examId) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode r : rows("termResults", "studentId", sid)) {
            if (!r.path("examId").asText().equals(examId)) continue;
            int total = r.path("writtenMarks").asInt() + r.path("internalMarks").asInt();
            int outOf = r.path("outOfMarks").asInt();
            ObjectNode o = MAPPER.createObjectNode();
            o.put("examName", find("termExams", "examId", examId).path("examName").asText());
            o.put("subject", courseName(r.path("courseId").asText()));
            o.put("std", student(sid).path("standardDiv").asText());
            o.put("writtenMarks", r.path("writtenMarks").asInt());
            o.put("internalMarks", r.path("internalMarks").asInt());
            o.put("totalMark", total);
            o.put("outofMark", outOf);
            // For example, 68 out of 100 is a C. With an outOf of 0, a positive total gives
            // infinity and so an A, while 0 over 0 gives NaN and so an E.
            double p = total * 100.0 / outOf;
            o.put("grade", p >= 90 ? "A" : p >= 75 ? "B" : p >= 60 ? "C" : p >= 40 ? "D" : "E");
            out.add(o);
        }
        return out;
    }

    private JsonNode years(String institute) {
        ObjectNode o = MAPPER.createObjectNode();
        ArrayNode years = o.putArray("years");
        for (JsonNode exam : rows("termExams", "academyId", institute)) {
            // The years are distinct and kept in first-seen order.
            if (!has(years, exam.path("year").asText())) years.add(exam.path("year").asText());
        }
        return o;
    }

    /** {"exams": {"<term>": [TermResultBean...]}} for the exams of that year. */
    private JsonNode termMap(String year, String institute, String sid) {
        ObjectNode o = MAPPER.createObjectNode();
        ObjectNode exams = o.putObject("exams");
        for (JsonNode exam : rows("termExams", "academyId", institute)) {
            if (!exam.path("year").asText().equals(year)) continue;
            ArrayNode list = MAPPER.createArrayNode();
            for (JsonNode r : rows("termResults", "studentId", sid)) {
                if (r.path("examId").asInt() != exam.path("examId").asInt()) continue;
                ObjectNode bean = copy(r, "courseId", "writtenMarks", "internalMarks", "outOfMarks", "attendance");
                bean.put("courseName", courseName(r.path("courseId").asText()));
                bean.put("totalMarks", r.path("writtenMarks").asDouble() + r.path("internalMarks").asDouble());
                list.add(bean);
            }
            // Terms with no results are left out. A term shared by two exams keeps the later one's
            // list.
            if (list.size() > 0) exams.set(exam.path("term").asText(), list);
        }
        return o;
    }

    // ---- feedback

    private JsonNode feedbackTypes(String sid) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode type : table("feedbackTypes")) {
            ObjectNode o = copy(type, "id", "name", "feedbackId");
            boolean done = false;
            // Type 1 is done when the student has at least one teacher and has given feedback to
            // all of them. Any other type is done once the student has a feedback with that
            // feedbackId.
            if (type.path("id").asInt() == 1) {
                JsonNode teachers = feedbackTeachers(sid);
                done = teachers.size() > 0;
                for (JsonNode t : teachers) done &= t.path("status").asBoolean();
            } else {
                for (JsonNode f : rows("feedbacks", "studentId", sid)) done |= f.path("feedbackId").asInt() == type.path("feedbackId").asInt();
            }
            out.add(o.put("typeStatus", done));
        }
        return out;
    }

    /** The teachers of the student's batch, one row per subject, from the teachers' batch lists. */
    private JsonNode feedbackTeachers(String sid) {
        ArrayNode out = MAPPER.createArrayNode();
        // Each batchInfo key is read as a teacher's user id. findValues collects every subjectList
        // field anywhere inside that teacher's value.
        Iterator<Map.Entry<String, JsonNode>> it = data.path("batchInfo").fields();
        while (it.hasNext()) {
            Map.Entry<String, JsonNode> teacher = it.next();
            for (JsonNode subject : teacher.getValue().findValues("subjectList")) {
                for (JsonNode sub : subject) {
                    for (JsonNode batch : sub.path("batchList")) {
                        if (batch.path("id").asInt() != student(sid).path("batchId").asInt()) continue;
                        ObjectNode o = MAPPER.createObjectNode();
                        // A key that is not a number makes parseInt throw, which turns the whole
                        // call into a 500.
                        o.put("id", Integer.parseInt(teacher.getKey()));
                        o.put("teacherName", name(find("users", "id", teacher.getKey())));
                        o.put("courseName", sub.path("name").asText());
                        o.put("courseId", sub.path("id").asInt());
                        boolean done = false;
                        for (JsonNode f : rows("feedbacks", "studentId", sid)) {
                            // status is true when the student has a feedback for this teacher and
                            // this course.
                            done |= f.path("teacherId").asText().equals(teacher.getKey()) && f.path("courseId").asInt() == sub.path("id").asInt();
                        }
                        out.add(o.put("status", done));
                    }
                }
            }
        }
        return out;
    }

    private JsonNode feedbackQuestions(String type) {
        ArrayNode out = MAPPER.createArrayNode();
        for (JsonNode q : rows("feedbackQuestions", "type", type)) {
            ObjectNode o = copy(q, "id", "questions", "options");
            // The answer fields start blank, with comments null and option_no 0.
            o.putNull("comments");
            o.put("option_no", 0);
            out.add(o);
        }
        return out;
    }

    // ---- helpers

    private ObjectNode user(String email) {
        for (JsonNode u : table("users")) {
            // The first user whose email matches, ignoring case, is returned.
            if (u.path("email").asText().equalsIgnoreCase(email)) return (ObjectNode) u;
        }
        return null;
    }

    private JsonNode student(String id) {
        JsonNode st = find("students", "id", id);
        // An unknown id gives an empty object instead of null. Callers can then chain path(),
        // which reads "" or 0.
        return st != null ? st : MAPPER.createObjectNode();
    }

    private String name(JsonNode user) {
        return user == null ? null : user.path("firstName").asText() + " " + user.path("lastName").asText();
    }

    private String courseName(String id) {
        JsonNode c = find("courses", "id", id);
        return c == null ? null : c.path("name").asText();
    }

    private ObjectNode find(String table, String key, String value) {
        for (JsonNode row : table(table)) {
            // The first row whose field text equals value is returned, or null when none does.
            if (row.path(key).asText().equals(value)) return (ObjectNode) row;
        }
        return null;
    }

    private List<JsonNode> rows(String table, String key, String value) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode row : table(table)) {
            if (row.path(key).asText().equals(value)) list.add(row);
        }
        return list;
    }

    private ArrayNode serve(String table, String key, String value) {
        ArrayNode out = MAPPER.createArrayNode();
        // The matched rows are returned without the key they were matched on.
        for (JsonNode row : rows(table, key, value)) out.add(strip(row, key));
        return out;
    }

    private static ObjectNode copy(JsonNode from, String... keys) {
        ObjectNode o = MAPPER.createObjectNode();
        for (String key : keys) {
            // Each value is deep-copied, and keys absent from the source are skipped.
            if (from.has(key)) o.set(key, from.get(key).deepCopy());
        }
        return o;
    }

    private static ObjectNode strip(JsonNode from, String... keys) {
        ObjectNode o = ((ObjectNode) from).deepCopy();
        // This strips copies of the rows, never the stored rows themselves.
        o.remove(Arrays.asList(keys));
        return o;
    }

    private static boolean has(JsonNode array, Object value) {
        for (JsonNode v : array) {
            // Entries compare as text, so a JSON 5 matches both 5 and "5".
            if (v.asText().equals(String.valueOf(value))) return true;
        }
        return false;
    }

    private static boolean hasStudent(JsonNode record, int id) {
        for (JsonNode st : record.path("students")) {
            if (st.path("studentId").asInt() == id) return true;
        }
        return false;
    }

    private static String text(JsonNode node) {
        // This returns null for both a missing node and a JSON null, unlike asText.
        return node == null || node.isNull() ? null : node.asText();
    }

    /** "2024-3-5" or "2024-03-05" as "2024-03-05". */
    private static String day(String date) {
        try {
            // The parser is lenient by default and its single letters accept padded and unpadded
            // numbers alike. Out-of-range parts roll over, and unparsable text comes back
            // unchanged.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** Local midnight of a "yyyy-MM-dd" day, as the app's Date fields take it. */
    private static long millis(String day) {
        try {
            // This uses the default time zone, and unparsable text gives 0.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String type(String path) {
        return path.endsWith(".pdf") ? "application/pdf" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".zip") ? "application/zip" : path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // The stream is read in 8 KB chunks until read stops returning bytes.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of -1 tells HttpExchange there is no body, so empty replies send none.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}

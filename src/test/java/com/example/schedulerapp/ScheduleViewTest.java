/*
 * Runs JavaFX UI tests: the FX toolkit starts once, a schedule server listens on port 8989 for the
 * whole class, and each test opens a fresh ScheduleApp window on emptied tables. Clicks and field
 * edits go through fx, which runs the work on the FX thread and blocks until it finishes, so
 * assertions see each click's effects. Controls are found by style class, button text or fx:id,
 * and checks look at which panes of the root BorderPane are filled after each navigation step.
 */
package com.example.schedulerapp;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;
import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/* Drives the window as ScheduleApp opens it, firing mouse clicks on its buttons */
class ScheduleViewTest {
    /**
     * Reassigned by openWindow before each test; root, click and type all read the scene from it.
     */
    static Stage stage;
    static ServerSocket serverSocket;
    static Thread server;
    Model model = new Model();

    @BeforeAll
    static void startFxAndServer() throws Exception {
        // Platform.startup may be called only once per JVM, so it sits in the class-level setup
        // before any window is built.
        Platform.startup(() -> { });
        serverSocket = new ServerSocket(8989);
        // The server gets its own Model, separate from the test's, but both read the same
        // database.
        server = new Thread(() -> new ScheduleServer(new Model()).serve(serverSocket));
        server.start();
    }

    @AfterAll
    static void stopServer() throws Exception {
        // Closing the socket breaks serve's accept loop so join returns.
        serverSocket.close();
        server.join();
    }

    @BeforeEach
    void openWindow() throws Exception {
        ScheduleDataTest.clearTables();
        // start loads FXML and builds nodes, so it must run on the FX thread.
        stage = fx(() -> {
            Stage window = new Stage();
            new ScheduleApp().start(window);
            return window;
        });
    }

    /**
     * Queues the job on the FX thread and blocks on the future, which carries back either the
     * value or the thrown error; an ExecutionException is unwrapped so callers see the job's own
     * exception.
     */
    static <T> T fx(Callable<T> job) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(job.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get();
        } catch (ExecutionException e) {
            throw (Exception) e.getCause();
        }
    }

    static BorderPane root() {
        return (BorderPane) stage.getScene().getRoot();
    }

    static void click(Parent in, String text) throws Exception {
        // Clicks the first button whose text matches exactly; a missing button makes orElseThrow
        // fail the test with NoSuchElementException.
        fire(fx(() -> in.lookupAll(".button").stream()
                .filter(b -> ((Button) b).getText().equals(text)).findFirst().orElseThrow()));
    }

    static void fire(Node node) throws Exception {
        fx(() -> {
            // Fires MOUSE_CLICKED directly, with the primary button down and a click count of 1,
            // rather than a press and release; fireEvent dispatches synchronously, so click
            // handlers finish before fx returns.
            Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                    false, false, false, false, true, false, false, false, false, false, null));
            return null;
        });
    }

    static void type(String id, String text) throws Exception {
        fx(() -> {
            ((TextField) root().lookup("#" + id)).setText(text);
            return null;
        });
    }

    /**
     * Reads MySQL's count of open client connections from the value column of the status row.
     */
    static long connections(Statement status) throws Exception {
        ResultSet count = status.executeQuery("SHOW STATUS LIKE 'Threads_connected'");
        count.next();
        return count.getLong(2);
    }

    @Test
    void managerNavigates() throws Exception {
        Statement status = ScheduleDataTest.database();
        // Baseline taken before navigating; the final check expects switching views to leave no
        // extra database connections open.
        long connected = connections(status);
        click(root(), "Manager Login");
        assertNotNull(root().getLeft().lookup(".button"));
        assertNotNull(root().getBottom());
        click(root(), "Staff Manager");
        assertNotNull(root().getCenter().lookup("#addFirstName"));
        click(root(), "Edit");
        assertNotNull(root().getCenter().lookup("#editID"));
        click(root(), "Remove");
        assertNotNull(root().getCenter().lookup("#removeID"));
        click(root(), "View");
        assertNotNull(root().getCenter().lookup("#employees"));
        click(root(), "Add");
        assertNotNull(root().getCenter().lookup("#addLastName"));
        click(root(), "Schedule");
        assertNotNull(root().getBottom());
        click(root(), "Logout");
        // Logout clears the top pane, and a second login must fill it again.
        assertNull(root().getTop());
        click(root(), "Manager Login");
        assertNotNull(root().getTop());
        assertTrue(connections(status) <= connected);
    }

    @Test
    void employeeNavigates() throws Exception {
        click(root(), "Employee Login");
        // The employee view nests its own BorderPane in the root's center, and that inner center
        // is what Weekly replaces.
        BorderPane view = (BorderPane) root().getCenter();
        Node side = view.lookup("#leftSideButtons");
        click(root(), "Paystub");
        assertFalse(side.isVisible());
        click(root(), "Schedule");
        assertTrue(side.isVisible());
        Node daily = view.getCenter();
        click(root(), "Weekly");
        // Weekly must put a new node in the inner center, not reuse the daily one.
        assertNotSame(daily, view.getCenter());
        click(root(), "Logout");
        assertNotNull(root().lookup("#rootBorderPane"));
    }

    @Test
    void addsShiftFromPopup() throws Exception {
        model.staff.addEmployee("Ann", "Lee");
        click(root(), "Manager Login");
        // Counting windows first lets the popup be found as the window added by the Add Shift
        // click.
        int windows = Window.getWindows().size();
        click(root(), "Add Shift");
        Parent popup = Window.getWindows().get(windows).getScene().getRoot();
        ComboBox<String> box = (ComboBox<String>) popup.lookup("#addShiftEmployeeBox");
        // Clicking the box is expected to fill it with employees from the server, as the items
        // assertion below checks.
        fire(box);
        fx(() -> {
            ((DatePicker) popup.lookup("#addShiftDatePicker")).setValue(LocalDate.of(2022, 3, 10));
            ((TextField) popup.lookup("#addShiftStartTime")).setText("900");
            ((TextField) popup.lookup("#addShiftEndTime")).setText("1700");
            return null;
        });
        assertEquals(List.of("1 Ann Lee"), box.getItems());
        // Submitting with no employee selected must throw out of the handler and add no shift.
        assertThrows(RuntimeException.class, () -> click(popup, "Submit"));
        // A reply of just "allShifts" with no parts means the table is still empty.
        assertEquals("allShifts", model.schedule.allShifts());
        fx(() -> {
            box.setValue("1 Ann Lee");
            return null;
        });
        click(popup, "Submit");
        assertEquals("allShifts/1.2022-03-10.900.1700", model.schedule.allShifts());
    }

    @Test
    void managesEmployees() throws Exception {
        click(root(), "Manager Login");
        click(root(), "Staff Manager");
        type("addFirstName", "Ann");
        type("addLastName", "Lee");
        // Scoped to the center pane because the root also holds an Add navigation button and click
        // takes the first match.
        click((Parent) root().getCenter(), "Add");
        assertEquals("allEmployees/1.Ann.Lee", model.staff.getEmployees());
        click(root(), "Edit");
        type("editID", "1");
        type("editFirstName", "Anna");
        type("editLastName", "Li");
        click(root(), "Save");
        // Added straight to the database after the edit, so View must read current rows for the
        // expected two lines.
        model.staff.addEmployee("Bob", "Ray");
        click(root(), "View");
        // View lists one "id first last" line per employee, joined by newlines with no trailing
        // one.
        assertEquals("1 Anna Li\n2 Bob Ray", ((TextArea) root().lookup("#employees")).getText());
        click((Parent) root().getLeft(), "Remove");
        // With removeID empty the handler's number parse fails; the expected NumberFormatException
        // sits two causes below the thrown RuntimeException, and the next check shows nothing was
        // removed.
        Exception error = assertThrows(RuntimeException.class, () -> click((Parent) root().getCenter(), "Remove"));
        assertInstanceOf(NumberFormatException.class, error.getCause().getCause());
        assertEquals("allEmployees/1.Anna.Li/2.Bob.Ray", model.staff.getEmployees());
        type("removeID", "1");
        click((Parent) root().getCenter(), "Remove");
        assertEquals("allEmployees/2.Bob.Ray", model.staff.getEmployees());
    }
}

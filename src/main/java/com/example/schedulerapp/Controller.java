/*
 * JavaFX controller used by many FXML views, so each load creates a separate instance, and only
 * the fields whose fx:id appears in that view get injected; the rest stay null. Click handlers
 * build FXMLLoaders and swap the loaded nodes into a BorderPane: either the center of
 * myBorderPane, or every region of the window's root pane after clearRootBorderPane empties it.
 * Staff forms go through model.staff, shift submission goes through model.schedule, and employee
 * lists come from model.getEmployees. The static Model lets all instances share that state.
 */
package com.example.schedulerapp;

import java.io.IOException;
import java.time.LocalDate;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

public class Controller {
    /**
     * Host pane whose center is swapped among the schedule and paystub views.
     */
    @FXML
    BorderPane myBorderPane;
    /**
     * Shown for schedule views and hidden for the paystub view, since these buttons switch between
     * schedule views.
     */
    @FXML
    VBox leftSideButtons;
    /**
     * Reassigned by clearRootBorderPane from the clicked node's scene, so handlers work even in
     * instances where this field was not injected.
     */
    @FXML
    BorderPane rootBorderPane;

    /**
     * Injected only by viewEmployees.fxml and null in every other view.
     */
    @FXML TextArea employees;
    
    /* Add employee panel */
    @FXML
    private TextField addFirstName;
    @FXML
    private TextField addLastName;

    /* Edit employee panel */
    @FXML
    private TextField editID;
    @FXML
    private TextField editFirstName;
    @FXML
    private TextField editLastName;
    
    /* Remove Employee panel */
    @FXML
    private TextField removeID;
    /**
     * Add-shift form fields, injected in the instance created when addShiftPopup.fxml loads, which
     * is not the instance that opened the popup.
     */
    @FXML
    Button addShiftSubmitButton;
    @FXML
    DatePicker addShiftDatePicker;
    @FXML
    TextField addShiftStartTime;
    @FXML
    TextField addShiftEndTime;
    @FXML
    ComboBox addShiftEmployeeBox;
    @FXML
    HBox addShiftEmployeeHBox;
    /**
     * Replaced on each addShiftClicked call, so every click opens another popup window.
     */
    Stage popupStage;
    Scene popupScene;

    /**
     * Every FXML load creates its own controller, so all of them share one Model and with it one
     * database connection and schedule client.
     */
    static Model model = new Model();

    /* Fills the employee list when viewEmployees.fxml loads, one employee a line */
    public void initialize() {
        // initialize runs after every FXML load with this controller, and the check skips views
        // that have no employee list.
        if (employees != null) {
            employees.setText(String.join("\n", model.getEmployees()));
        }
    }

    /**
     * Shows the daily view as the default schedule view, then reveals the left-side buttons.
     */
    public void scheduleButtonClicked() throws IOException {
        System.out.println("schedule button clicked");
        dailyScheduleButtonClicked();
        leftSideButtons.setVisible(true);
    }

    /**
     * Loads from the package of ScheduleApp, which is also the package of this class.
     */
    public void paystubButtonClicked() throws IOException {
        System.out.println("paystub button clicked");
        FXMLLoader fxmlLoader = new FXMLLoader(ScheduleApp.class.getResource("paystubView.fxml"));
        myBorderPane.setCenter((Node) fxmlLoader.load());
        leftSideButtons.setVisible(false);
    }

    /**
     * Logs the click only and leaves the window unchanged.
     */
    public void availabilityButtonClicked() {
        System.out.println("availability button clicked");
    }

    public void timeoffButtonClicked() {
        System.out.println("timeoff button clicked");
    }

    public void dailyScheduleButtonClicked() throws IOException {
        System.out.println("daily schedule button clicked");
        FXMLLoader fxmlLoader = new FXMLLoader(ScheduleApp.class.getResource("dailySchedule.fxml"));
        myBorderPane.setCenter((Node) fxmlLoader.load());
    }

    public void weeklyScheduleButtonClicked() throws Exception {
        System.out.println("weekly schedule button clicked");
        FXMLLoader fxmlLoader = new FXMLLoader(ScheduleApp.class.getResource("weeklySchedule.fxml"));
        myBorderPane.setCenter((Node) fxmlLoader.load());
    }

    public void pickupsButtonClicked() {
        System.out.println("pickups button clicked");
    }

    /**
     * prev, jump and next only log their click.
     */
    public void prevButtonClicked() {
        System.out.println("prev button clicked");

    }

    public void jumpButtonClicked() {
        System.out.println("jump button clicked");
    }

    public void nextButtonClicked() {
        System.out.println("next button clicked");
    }

    public void addShiftClicked() throws IOException {
        // The popup gets its own 500 by 500 Stage and its own controller instance, and shares only
        // the static model with this instance.
        FXMLLoader popupLoader = new FXMLLoader( getClass().getResource("addShiftPopup.fxml"));
        this.popupScene = new Scene((Parent) popupLoader.load(), 500, 500);
        this.popupStage = new Stage();
        this.popupStage.setScene(this.popupScene);
        this.popupStage.show();
    }
    
    /**
     * Refills the items on each mouse event, so the box shows the latest model.getEmployees
     * result; the event source must be a ComboBox or the cast throws ClassCastException.
     */
    public void populateEmployeeBox(MouseEvent event) {
        ObservableList<String> list = FXCollections.observableArrayList();
        model.getEmployees().forEach((employee) -> {
            list.add(employee);
        });
        ComboBox employeeBox = (ComboBox) event.getSource();
        employeeBox.setItems(list);
    }

    /**
     * Requires a chosen employee, a picked date and whole-number times; text such as "1:00" makes
     * Integer.parseInt throw NumberFormatException before anything is stored.
     */
    public void addShiftSubmitClicked(MouseEvent event) {
        System.out.println("submit clicked");
        String employee = (String)this.addShiftEmployeeBox.getValue();
        System.out.println(addShiftEmployeeBox.getSelectionModel().getSelectedIndex());
        String startTime = this.addShiftStartTime.getText();
        String endTime = this.addShiftEndTime.getText();
        // Null when no date is picked.
        LocalDate date = this.addShiftDatePicker.getValue();
        System.out.println(employee + startTime + endTime + date);
        // The employee's id is the number that starts the chosen entry, 7 in "7 Ann Lee"
        int id = Integer.parseInt(employee.split(" ")[0]);
        // LocalDate.toString gives yyyy-mm-dd, the form Date.valueOf in Schedule.addShift parses,
        // and a time field reading "1300" is passed on as 1300.
        model.schedule.addShift(id, date.toString(), Integer.parseInt(startTime), Integer.parseInt(endTime));
    }

    /* Login button for manager, goes to manager window
    *  Totally separate fxml within a border pane */
    public void managerLoginClicked(MouseEvent mouseEvent) throws IOException{
        // The loaders are only created here; loading happens after the clear, and the grid goes
        // into the center last.
        FXMLLoader gridLoader = new FXMLLoader(getClass().getResource("dailySchedManager.fxml"));
        FXMLLoader headerLoader = new FXMLLoader(getClass().getResource("headerManager.fxml"));
        FXMLLoader sideLoader = new FXMLLoader(getClass().getResource("schedSidePanel.fxml"));
        FXMLLoader bottomLoader = new FXMLLoader(getClass().getResource("schedBottomPanelManager.fxml"));

        // Must run before the setters, because it is what assigns rootBorderPane in this instance.
        clearRootBorderPane(mouseEvent);

        rootBorderPane.setTop((Node) headerLoader.load());
        rootBorderPane.setLeft((Node) sideLoader.load());
        rootBorderPane.setBottom((Node) bottomLoader.load());
        rootBorderPane.setCenter((Node) gridLoader.load());
    }

    /* Login button for employees, goes to staff's window */
    public void employeeLoginClicked(MouseEvent mouseEvent) throws IOException {
        // Only the center is filled, so the header, side and bottom panels cleared just before
        // stay empty.
        FXMLLoader employeeLoader = new FXMLLoader(getClass().getResource("employeeMainView.fxml"));

        clearRootBorderPane(mouseEvent);

        rootBorderPane.setCenter((Node) employeeLoader.load());
    }

    /**
     * Returns to the login view with every other region left empty.
     */
    public void mangerLogoutClicked(MouseEvent mouseEvent) throws IOException {
        FXMLLoader loginLoader = new FXMLLoader(getClass().getResource("login.fxml"));

        clearRootBorderPane(mouseEvent);

        rootBorderPane.setCenter((Node) loginLoader.load());
    }

    /* Sets the main winodow and loads stuff
    *  Default window is add employees pulled up from the side panel*/
    public void staffManagerClicked(MouseEvent mouseEvent) throws IOException {
        // Staff manager screen: header, staff side panel and the add-employee form, with no bottom
        // panel.
        FXMLLoader gridLoader = new FXMLLoader(getClass().getResource("addEmployee.fxml"));
        FXMLLoader headerLoader = new FXMLLoader(getClass().getResource("headerManager.fxml"));
        FXMLLoader sideLoader = new FXMLLoader(getClass().getResource("staffManagerSidePanel.fxml"));

        clearRootBorderPane(mouseEvent);

        rootBorderPane.setTop((Node) headerLoader.load());
        rootBorderPane.setLeft((Node) sideLoader.load());
        rootBorderPane.setCenter((Node) gridLoader.load());
    }

    /**
     * The event source must be a Node in a scene whose root is a BorderPane, or the cast throws
     * ClassCastException.
     */
    private void clearRootBorderPane(MouseEvent mouseEvent) {
        /** This method sets all panels of the border to null to be able to override */
        // Each FXML load makes its own controller, so the window's root is taken from the clicked node
        rootBorderPane = (BorderPane) ((Node) mouseEvent.getSource()).getScene().getRoot();
        // Clearing all five regions drops leftovers such as the manager bottom panel, which the
        // staff views never overwrite.
        rootBorderPane.setCenter(null);
        rootBorderPane.setLeft(null);
        rootBorderPane.setRight(null);
        rootBorderPane.setTop(null);
        rootBorderPane.setBottom(null);
    }

    /* This uses the same top and side panels as the staff manager view,
    *   just changes the center grid panel depending on which button is clicked */
    public void editStaffSidePanelClicked(MouseEvent mouseEvent) throws IOException {
        // The header and side panel are loaded again each time, because the clear removed them
        // along with the old center.
        FXMLLoader gridLoader = new FXMLLoader(getClass().getResource("editEmployee.fxml"));
        FXMLLoader headerLoader = new FXMLLoader(getClass().getResource("headerManager.fxml"));
        FXMLLoader sideLoader = new FXMLLoader(getClass().getResource("staffManagerSidePanel.fxml"));

        clearRootBorderPane(mouseEvent);

        rootBorderPane.setTop((Node) headerLoader.load());
        rootBorderPane.setLeft((Node) sideLoader.load());
        rootBorderPane.setCenter((Node) gridLoader.load());
    }

    /**
     * Same layout as the edit view, with the remove-employee form in the center.
     */
    public void removeStaffSidePanelClicked(MouseEvent mouseEvent) throws IOException {
        FXMLLoader gridLoader = new FXMLLoader(getClass().getResource("removeEmployee.fxml"));
        FXMLLoader headerLoader = new FXMLLoader(getClass().getResource("headerManager.fxml"));
        FXMLLoader sideLoader = new FXMLLoader(getClass().getResource("staffManagerSidePanel.fxml"));

        clearRootBorderPane(mouseEvent);

        rootBorderPane.setTop((Node) headerLoader.load());
        rootBorderPane.setLeft((Node) sideLoader.load());
        rootBorderPane.setCenter((Node) gridLoader.load());
    }

    /**
     * The viewEmployees load runs initialize on a new instance, which fills its employee list.
     */
    public void viewStaffSidePanelClicked(MouseEvent mouseEvent) throws IOException {
        FXMLLoader gridLoader = new FXMLLoader(getClass().getResource("viewEmployees.fxml"));
        FXMLLoader headerLoader = new FXMLLoader(getClass().getResource("headerManager.fxml"));
        FXMLLoader sideLoader = new FXMLLoader(getClass().getResource("staffManagerSidePanel.fxml"));

        clearRootBorderPane(mouseEvent);

        rootBorderPane.setTop((Node) headerLoader.load());
        rootBorderPane.setLeft((Node) sideLoader.load());
        rootBorderPane.setCenter((Node) gridLoader.load());
    }

    /* Add an employee */
    public void addEmployeeClicked(MouseEvent mouseEvent) {
        // The names are passed on as typed, including empty strings; the fields are not cleared
        // afterward.
        String firstName = addFirstName.getText();
        String lastName = addLastName.getText();
        // The welcome line prints only when Staff reports the insert succeeded.
        if (model.staff.addEmployee(firstName, lastName)) {
            System.out.println("Employee " + firstName + " " + lastName + " added to Staff. Welcome " + firstName + "!");
        }
    }

    /* Edit an employee */
    public void editEmployeeClicked(MouseEvent mouseEvent) {
        // A non-numeric ID throws NumberFormatException before the database is touched; the
        // boolean from editEmployee is ignored.
        int id = Integer.parseInt(editID.getText());
        model.staff.editEmployee(id, editFirstName.getText(), editLastName.getText());
    }

    /* Remove an employee based off ID */
    public void removeEmployeeClicked(MouseEvent mouseEvent) {
        // Same parsing rule as edit; the result of removeEmployee is ignored.
        int id = Integer.parseInt(removeID.getText());
        model.staff.removeEmployee(id);
    }
}

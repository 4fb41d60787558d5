/*
 * Registers view model constructors with Koin so screens can obtain them by type, each built fresh
 * on every request. Factories with arguments read them by position from the parameters the caller
 * passes, so the caller must supply them in the declared order and types. The home view model
 * takes no arguments; instead it gets a string lookup bound to the Application after it is built.
 */
package com.syvaro.skytube

import app.ordering.click.ProductOrderingViewModel
import app.postnote.PostNoteDetailViewModel
import com.syvaro.skytube.data.model.Announcement
import com.syvaro.skytube.data.model.AnnouncementDependentData
import com.syvaro.skytube.data.model.Assignment
import com.syvaro.skytube.data.model.AssignmentType
import com.syvaro.skytube.data.model.PostNote
import com.syvaro.skytube.data.model.PostNoteType
import com.syvaro.skytube.data.model.PostOrder
import com.syvaro.skytube.data.model.Product
import com.syvaro.skytube.model.Employee
import com.syvaro.skytube.ui.assignment.AddAssignmentViewModel
import com.syvaro.skytube.ui.assignment.AssignmentDetailViewModel
import com.syvaro.skytube.ui.assignment.AssignmentListViewModel
import com.syvaro.skytube.ui.assignment.AssignmentViewModel
import com.syvaro.skytube.ui.home.EditableHomeViewModel
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentRegistrationViewModel
import com.syvaro.skytube.ui.newsCenter.newsdepartment.NewsDepartmentViewModel
import com.syvaro.skytube.ui.newsCenter.ordering.OrderingViewModel
import com.syvaro.skytube.ui.postNote.AddPostNoteViewModel
import com.syvaro.skytube.ui.postNote.PostNoteListViewModel
import com.syvaro.skytube.ui.postNote.PostNoteViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val appModule = module {
    // Koin destructures the caller's parameters by position, so passing a different type or count
    // fails when the view model is resolved.
    factory { (assignmentType: AssignmentType) -> AssignmentListViewModel(assignmentType) }
    factory { (assignmentType: AssignmentType, assignment: Assignment) ->
        AssignmentDetailViewModel(
            assignmentType, assignment
        )
    }
    factory { (employee: Employee) -> AddAssignmentViewModel(employee) }
    factory { (id: Int) -> AssignmentViewModel(id) }
    // LinkedHashMap keeps insertion order, so the existing selections are handed over in the order
    // they were added.
    factory { (items: List<Product>, selections: LinkedHashMap<String, PostOrder>) ->
        ProductOrderingViewModel(
            items, selections
        )
    }
    factory { (employee: Employee) -> AddPostNoteViewModel(employee) }
    factory { (postNoteType: PostNoteType, postNote: PostNote) ->
        PostNoteDetailViewModel(
            postNoteType, postNote
        )
    }
    factory { (id: Int) -> PostNoteViewModel(id) }
    factory { (postNoteType: PostNoteType) -> PostNoteListViewModel(postNoteType) }
    factory { (announcement: Announcement, dependentData: Array<AnnouncementDependentData>) ->
        NewsDepartmentRegistrationViewModel(
            announcement, dependentData
        )
    }
    // Both arguments are Strings, so swapping them at the call site would not be caught by type
    // and would silently change the result.
    factory { (first: String, second: String) ->
        NewsDepartmentViewModel(
            first, second
        )
    }
    factory { (value: String) -> OrderingViewModel(value) }
    // The lookup is assigned after construction, so it is not set while the constructor runs.
    factory {
        EditableHomeViewModel().apply {
            // androidApplication() needs Koin to have been started with an Android context,
            // otherwise resolving this factory fails.
            val app = androidApplication()
            getString = { id -> app.getString(id) }
        }
    }
}

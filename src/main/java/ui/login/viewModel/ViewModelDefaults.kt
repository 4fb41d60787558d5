/*
 * An empty class whose only member is an empty companion object.
 */
package ui.login.viewModel

class ViewModelDefaults {
    companion object
}

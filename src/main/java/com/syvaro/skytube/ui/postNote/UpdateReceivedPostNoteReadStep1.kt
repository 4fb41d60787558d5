package com.syvaro.skytube.ui.postNote

// Empty suspend action declared in PostNoteDetailViewModel.updateReceivedPostNoteRead.
internal val updateReceivedPostNoteReadStep1: suspend (Any?) -> Unit = {}

// Stand-in for RxHttp's Progress: a download's percent.
package rxhttp.wrapper.entity

class Progress(val progress: Int)
